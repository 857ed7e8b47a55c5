package ru.obravo.photoedit;

/** Going on without buying after the retouch offer: the retouch tool stays open as it is. */
final class RetouchOfferAction implements Runnable {
    static final RetouchOfferAction INSTANCE = new RetouchOfferAction();

    private RetouchOfferAction() {
    }

    @Override
    public void run() {
    }
}
