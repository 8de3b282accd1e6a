/*
 * Serves a fixed String array to a wheel; a null array acts as empty, and an index outside the
 * array yields null.
 */
package cn.pelderix.meetoftuhao.view.wheel;

public class ArrayWheelAdapter implements WheelAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		// Longest item length in chars; null entries are skipped, and an empty or null array gives
		// 0.
		for (int i = 0; i < getItemsCount(); i++) {
			if (items[i] != null && items[i].length() > max) {
				max = items[i].length();
			}
		}
		return max;
	}
}
