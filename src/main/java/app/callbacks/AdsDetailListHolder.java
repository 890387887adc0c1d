package app.callbacks;

import com.lanvorix.recoverdeletedchat.MyApp;
import com.lanvorix.recoverdeletedchat.modal.AdsDetailHBT;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captures the generic list type of ad details for deserialization
public class AdsDetailListHolder extends TypeToken<ArrayList<AdsDetailHBT>> {
    public AdsDetailListHolder(MyApp myApp) {
    }
}
