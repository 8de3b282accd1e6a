// Stand-in for the Tencent LBS search SDK's SearchParam with its Region and Nearby boundaries.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Each setter ignores its argument and returns this; nothing is stored.
 */
public class SearchParam {
    public interface Boundary {
    }

    public static class Region implements Boundary {
        public Region poi(String city) {
            return this;
        }
    }

    public static class Nearby implements Boundary {
        public Nearby point(Location point) {
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        return this;
    }

    public SearchParam page_index(int index) {
        return this;
    }

    public SearchParam page_size(int size) {
        return this;
    }
}
