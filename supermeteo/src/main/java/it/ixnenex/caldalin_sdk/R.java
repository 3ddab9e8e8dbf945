package it.ixnenex.caldalin_sdk;

public final class R {

    private R() {}

    public static final class raw {

        public static int caldalin_config=0x7f100004;

        private raw() {}
    }
}
