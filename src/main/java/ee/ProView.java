/*
 * Lets ProPresenter show the three plan prices, ask which plan is selected and select one.
 */
package ee;

import android.app.Activity;

public interface ProView {

    Activity getActivity();

    void setMonthPriceText(String price);

    void setYearPriceText(String price);

    void setOneTimePriceText(String price);

    boolean isMonthSelected();

    boolean isYearSelected();

    boolean isOneTimeSelected();

    void selectMonth();

    void selectYear();

    void selectOneTime();
}
