package gamehelper.callback;

/**
 * The four choices of the click-type dialog: single, double, long and slide.
 */
public interface ClickTypeListener {
    /**
     * Each method stands for one button, named by its place.
     */
    void onFirstButton();

    void onSecondButton();

    void onThirdButton();

    void onFourthButton();
}
