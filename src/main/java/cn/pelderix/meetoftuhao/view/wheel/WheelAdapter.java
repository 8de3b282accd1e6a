/*
 * Supplies a wheel's item count, the text at each index and the length of its longest item.
 */
package cn.pelderix.meetoftuhao.view.wheel;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
