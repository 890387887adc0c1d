// Stand-in for the CountryCodePicker widget (com.rilixtech.widget.countrycodepicker): a text view
// that shows "+<code>" of one country; there is no picking, so the selected country is the default
// one. The region-to-calling-code look-up is libphonenumber's.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryCodePicker extends TextView {
    private String defaultNameCode = "IN";

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultCountryUsingNameCode(defaultNameCode);
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        defaultNameCode = nameCode;
        setText("+" + getDefaultCountryCode());
    }

    public String getDefaultCountryCode() {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(defaultNameCode));
    }

    public String getSelectedCountryCode() {
        return getDefaultCountryCode();
    }
}
