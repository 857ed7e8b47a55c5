package ru.sybevio.core;

/** Settings of the older program. */
public final class AppConfig {
    public final Offers offers = new Offers();

    public static final class Offers {
        /** Share (0..100) of new retouch tool selections that show the retouch purchase offer. */
        public int retouchOfferPercent = 30;
    }
}
