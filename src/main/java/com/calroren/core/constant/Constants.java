package com.calroren.core.constant;

public class Constants {

    /**
     * Book models; the ordinal equals the code the server sends.
     */
    public enum BOOK_MODELS {
        UNKNOWN(0), FREE(1), RESTRICTION(2), VIP(3);

        private final int code;

        BOOK_MODELS(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Fixed series: 1 健康好习惯, 2 心智初启蒙.
     */
    public enum BOOK_SERIES {
        GOOD_HEALTH_HABITS(1), ENLIGHTENMENT(2);

        private final int code;

        BOOK_SERIES(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
