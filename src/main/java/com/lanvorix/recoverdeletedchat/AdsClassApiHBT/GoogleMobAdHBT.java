/*
 * Loads and shows Google Mobile Ads for the app as one shared object: adaptive banners and native
 * ads placed into caller FrameLayouts, plus an interstitial shown on a click. Each public loader
 * reads the ad settings from MyApp, hides the container when the network check fails or the ad
 * status is not "1", and otherwise adds a loader view that is hidden or removed once the ad
 * arrives. The fields detailApp, linearLayoutLoader, showAllAd, cuntset and interstitial are
 * shared by all calls. loadInterstitialAdsSplash is meant to run first: it sets showAllAd, stores
 * the request that every interstitial load reuses, and starts the first load. After an
 * interstitial is dismissed, cuntReset starts a cool-down during which showInterstitialAdOnClick
 * reports "failed" instead of showing.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.d.b.b.h.a.bu2;
import c.d.b.b.h.a.dd;
import c.d.b.b.h.a.du2;
import c.d.b.b.h.a.ft2;
import c.d.b.b.h.a.gg;
import c.d.b.b.h.a.hg;
import c.d.b.b.h.a.i1;
import c.d.b.b.h.a.j1;
import c.d.b.b.h.a.p;
import c.d.b.b.h.a.x1;
import c.d.b.b.h.a.y1;
import c.d.b.b.h.a.ys2;
import c.d.b.b.h.a.yt2;

import com.lanvorix.recoverdeletedchat.MyApp;
import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.internal.Preconditions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class GoogleMobAdHBT{

    /**
     * Created lazily by getInstance; every caller then shares the same fields below.
     */
    private static GoogleMobAdHBT ourInstance;
    /**
     * Ad settings from MyApp; refreshed by most public loaders, but loadNativeAds2,
     * loadNativeLarge and loadNativeLarge2 use whatever an earlier call stored.
     */
    private  AppDetailHBT detailApp ;
    /**
     * The loader view of the most recent load; callbacks read this field when they run, so they
     * hide whichever loader was stored last.
     */
    private LinearLayout linearLayoutLoader;
    /**
     * Held only for loadAdMobNativeLargeWithloading_native_banner, apart from nativeAd, so that
     * path and the large natives do not destroy each other's ad.
     */
    public NativeAd scalednativeAd;
    private NativeAd nativeAd;
    /**
     * Set when a load succeeds and cleared on dismissal or show failure; showInterstitialAdOnClick
     * treats null as nothing ready.
     */
    private InterstitialAd interstitial;
    /**
     * Built only in loadInterstitialAdsSplash and reused by every loadAd call.
     */
    private AdRequest adRequest;
    /**
     * Set true once an interstitial has loaded and false when a load fails; gates both the loader
     * dialog and the delayed show.
     */
    private boolean isAdLoading = false;
    private  AdCallBack callBack;
    /**
     * Cool-down length in seconds, used when detailApp is null.
     */
    private int delay = 30;
    /**
     * Cleared when the ad settings are absent or disabled at splash time; the banner and native
     * paths then hide their containers.
     */
    public boolean showAllAd = true;
    /**
     * True when an interstitial may be shown; cuntReset makes it false for the cool-down and its
     * timer sets it back.
     */
    private boolean cuntset = true;
    /**
     * Computes an anchored adaptive banner size in dp. Width is widthPixels / density, e.g. 1080
     * px at density 2.75 gives 392 dp; height is chosen from width tiers and clamped by the screen
     * height.
     */
    private AdSize getAdSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.BANNER;

        // The application context's resources are used when present, otherwise the activity's own.
        Resources resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            // The height in pixels is divided by density and rounded, e.g. 2340 px at 2.75 gives
            // 851 dp.
            screenHeight = Math.round((orientation == orientation ? displayMetrics.heightPixels : displayMetrics.widthPixels)
                    / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        // -1 marks missing resources or metrics and yields AdSize.INVALID instead of a computed
        // size.
        if (screenHeight == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Anchored banner height, capped at 15% of the screen height and at 90dp
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));

            int mediumBannerHeight;
            // Tiers follow standard banner proportions: above 655 dp scale 728x90 (700 dp gives
            // round(86.54) = 87); 633 to 655 gives 81; 527 to 632 scales 468x60 (600 dp gives 77);
            // 433 to 526 gives 68; otherwise scale 320x50 (392 dp gives round(61.25) = 61).
            if (adWidth > 655) {
                mediumBannerHeight = Math.round(adWidth / 728f * 90f);
            } else if (adWidth > 632) {
                mediumBannerHeight = 81;
            } else if (adWidth > 526) {
                mediumBannerHeight = Math.round(adWidth / 468f * 60f);
            } else if (adWidth > 432) {
                mediumBannerHeight = 68;
            } else {
                mediumBannerHeight = Math.round(adWidth / 320f * 50f);
            }
            // max is applied last, so 50 wins even when the cap is lower: a 300 dp screen gives a
            // cap of 45 but a height of 50. The 392 dp example stays at 61, giving 392x61.
            int bannerHeight =
                    Math.max(Math.min(mediumBannerHeight, maxHeight), 50);

            adSize = new AdSize(adWidth, bannerHeight);
        }

        adSize.n = true;
        return adSize;
    }
    /**
     * Shows a banner in the given container only when the host check and network pass, the
     * settings exist and the ad status is "1"; in every other case the container is hidden.
     */
    public void loadBanneAds(Activity activity, FrameLayout linearLayout) {
         detailApp = MyApp.instance.getAppDetails();

        if (MyApp.isHostReachable(2500) && MyApp.isNetworkAvailable()) {
            if(detailApp != null) {
                if (detailApp.getAdmobadstatus().equalsIgnoreCase("1")) {
                    // The loader must be stored before loadABanner runs, because each of its
                    // branches hides linearLayoutLoader.
                    linearLayoutLoader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loader_banner, linearLayout, false);
                    linearLayout.addView(linearLayoutLoader);
                    loadABanner(activity, linearLayout);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }else {
                linearLayout.setVisibility(View.GONE);

            }
        } else {
            linearLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Expects linearLayoutLoader to be set by the caller. With ads disabled or no banner unit id,
     * both the loader and the container are hidden.
     */
    private void loadABanner(Activity activity, final FrameLayout frameLayout) {
        frameLayout.setBackgroundResource(R.drawable.adbg);
        if(showAllAd) {
            if (detailApp.getAdmobbanner() != null && !TextUtils.isEmpty(detailApp.getAdmobbanner())) {
                BaseAdView adView = new AdView(activity);
                AdSize adSize = getAdSize(activity);
                adView.setAdSize(adSize);
                adView.setAdUnitId(detailApp.getAdmobbanner());
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();

                adView.loadAd(request);

                // A failed load hides nothing, so the loader stays on screen under the banner
                // view.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        linearLayoutLoader.setVisibility(View.GONE);

                    }
                });
                // The banner is added above the loader already in the container; the loader is
                // only hidden once the ad loads.
                frameLayout.addView(adView);
            } else {
                linearLayoutLoader.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayoutLoader.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any interstitial is shown, since it creates the stored request that loadAd
     * passes on.
     */
    public void loadInterstitialAdsSplash(Activity activity)
    {
        detailApp=MyApp.instance.getAppDetails();
        if (null != detailApp && detailApp.getAdmobadstatus().equalsIgnoreCase("1")) {
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
          loadAd(activity);
            // showAllAd is set only after loadAd returns; the load itself completes later through
            // its callback.
            showAllAd = true;

        } else {
            showAllAd = false;
            // cuntset is set true again only by cuntReset's timer, which runs only after an
            // interstitial is dismissed.
            cuntset=false;
        }
    }
    /**
     * Same checks as loadBanneAds, plus showAllAd, for a large native ad.
     */
    public void loadNativeAds(Activity activity, FrameLayout frameLayout) {
         detailApp = MyApp.instance.getAppDetails();

        if (MyApp.isHostReachable(2500) && MyApp.isNetworkAvailable()) {
            if(detailApp != null) {
                if (detailApp.getAdmobadstatus().equalsIgnoreCase("1") && showAllAd) {
                    frameLayout.setVisibility(View.VISIBLE);
                    linearLayoutLoader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loader_native, frameLayout, false);
                    // The loader is added after loadNativeLarge starts the request. When the ad
                    // arrives, removeAllViews drops the loader along with anything else in the
                    // container.
                    loadNativeLarge(activity, frameLayout);
                    frameLayout.addView(linearLayoutLoader);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }else {
                frameLayout.setVisibility(View.GONE);

            }
        } else {
            frameLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Loads a compact native ad into a native banner layout. The settings are read fresh, and the
     * ad unit id must be non-empty with status "1", or the container is hidden.
     */
    public void loadAdMobNativeLargeWithloading_native_banner(Activity activity, FrameLayout frameLayout) {
        detailApp = MyApp.instance.getAppDetails();
        if(MyApp.isHostReachable(2500) && MyApp.isNetworkAvailable()) {
            if (detailApp != null && showAllAd) {
                if (detailApp.getAdmobnative() != null && !TextUtils.isEmpty(detailApp.getAdmobnative()) && detailApp.getAdmobadstatus().equalsIgnoreCase("1")) {
                    frameLayout.setVisibility(View.VISIBLE);
                    linearLayoutLoader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loader_native, frameLayout, false);
                    frameLayout.addView(linearLayoutLoader);
                    frameLayout.setBackgroundResource(R.drawable.adbg);
                    // These inner checks repeat conditions already met above, so their else
                    // branches are not reached from this method.
                    if (showAllAd) {
                        if (detailApp != null) {
                            if (detailApp.getAdmobnative() != null && !TextUtils.isEmpty(detailApp.getAdmobnative())) {
                                String id = detailApp.getAdmobnative();
                                Preconditions.checkNotNull(activity, "context cannot be null");
                                // The request is assembled from the ads library's internal types,
                                // with the native unit id and the activity. Each call across into
                                // the library may throw RemoteException.
                                bu2 adLoader = du2.a.c;
                                dd admobNative = new dd();

                                Objects.requireNonNull(adLoader);
                                p adLoaders = (p) new yt2(adLoader, activity, id, admobNative).d(activity, false);
                                NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                                        // Only one ad is kept in scalednativeAd; the previous one
                                        // is destroyed before it is replaced.
                                        if (scalednativeAd != null) {
                                            scalednativeAd.destroy();
                                        }
                                        scalednativeAd = unifiedNativeAd;
                                        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.custom_native_banner, null);
                                        populateUnifiedNativeAdView_banner(scalednativeAd, adView);
                                        // Clearing the container removes the loader view as well,
                                        // so only the filled ad view remains.
                                        frameLayout.removeAllViews();
                                        frameLayout.addView(adView);
                                        linearLayoutLoader.setVisibility(View.GONE);
                                    }
                                };
                                // If registering a listener fails, the error is only logged and
                                // loading still goes ahead.
                                try {
                                    adLoaders.g3(new hg(onUnifiedNativeAdLoadedListener));
                                } catch (RemoteException e) {
                                    c.d.b.b.c.a_2.A2("Failed to add google native ad listener", e);
                                }
                                AdListener adListener = new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError error) {
                                        super.onAdFailedToLoad(error);
                                        // On failure the error code and message are logged and the
                                        // loader stays visible.
                                        Log.e("#DEBUG", "  loadAdMobNativeLargeWithloading: Error: " + error.getCode() + "  " + error.getMessage());

                                    }
                                };
                                try {
                                    adLoaders.I1(new ys2(adListener));
                                } catch (RemoteException e) {
                                    c.d.b.b.c.a_2.A2("Failed to set AdListener.", e);
                                }
                                AdLoader adLoadersBulider;

                                // If building the loader throws, the catch builds one from library
                                // stubs, so adLoadersBulider is always assigned before the load
                                // call.
                                try {
                                    adLoadersBulider = new AdLoader(activity, adLoaders.b(), ft2.a);
                                } catch (RemoteException e) {
                                    c.d.b.b.c.a_2.q2("Failed to build AdLoader.", e);
                                    y1 fallbackStub = new y1();
                                    adLoadersBulider = new AdLoader(activity, new x1(fallbackStub), ft2.a);

                                }
                                i1 adRequest = new i1();

                                // The same fixed string is added to the request in all three
                                // native loaders.
                                adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                                j1 mainAdRequest = new j1(adRequest);
                                try {
                                    // A RemoteException here is logged and nothing else changes on
                                    // screen.
                                    adLoadersBulider.c_4.S(adLoadersBulider.a.a(adLoadersBulider.b, mainAdRequest));
                                } catch (RemoteException e) {
                                    c.d.b.b.c.a_2.q2("Failed to load ad.", e);
                                }
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);

                }
            } else {
                frameLayout.setVisibility(View.GONE);

            }
        }else {
            frameLayout.setVisibility(View.GONE);

        }
    }
    /**
     * Uses detailApp and linearLayoutLoader as stored by an earlier call; loadNativeAds sets both
     * just before calling. Each else branch needs linearLayoutLoader to be non-null.
     */
    public void loadNativeLarge(Activity activity, FrameLayout frameLayout) {
        frameLayout.setBackgroundResource(R.drawable.adbg);
        if (showAllAd) {
            if (detailApp != null) {
                if (detailApp.getAdmobnative() != null && !TextUtils.isEmpty(detailApp.getAdmobnative())) {
                    String id = detailApp.getAdmobnative();
                    Preconditions.checkNotNull(activity, "context cannot be null");
                    bu2 adLoader = du2.a.c;
                    dd admobNative = new dd();
                    Objects.requireNonNull(adLoader);
                    p adLoaders = (p) new yt2(adLoader, activity, id, admobNative).d(activity, false);
                    NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                            // Shares nativeAd with loadNativeLarge2, so a new ad from either
                            // method destroys the ad held from the other.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            // The view is inflated without a parent, filled by nativeAdView, and
                            // then replaces the container's contents.
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_large, null);
                            nativeAdView(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                            linearLayoutLoader.setVisibility(View.GONE);
                        }
                    };
                    try {
                        adLoaders.g3(new hg(onUnifiedNativeAdLoadedListener));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.A2("Failed to add google native ad listener", e);
                    }
                    // Failures are ignored here; the loader stays as it is.
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);

                        }
                    };
                    try {
                        adLoaders.I1(new ys2(adListener));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.A2("Failed to set AdListener.", e);
                    }
                    AdLoader adLoadersBulider;

                    try {
                        adLoadersBulider = new AdLoader(activity, adLoaders.b(), ft2.a);
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.q2("Failed to build AdLoader.", e);
                        y1 fallbackStub = new y1();
                        adLoadersBulider = new AdLoader(activity, new x1(fallbackStub), ft2.a);

                    }
                    i1 adRequest = new i1();

                    adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    j1 mainAdRequest = new j1(adRequest);
                    try {
                        adLoadersBulider.c_4.S(adLoadersBulider.a.a(adLoadersBulider.b, mainAdRequest));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.q2("Failed to load ad.", e);
                    }
                } else {
                    linearLayoutLoader.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
            else {
                linearLayoutLoader.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayoutLoader.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadNativeLarge, but the unit id comes from getAdmobreward and the ad fills
     * layout_native1.
     */
    public void loadNativeLarge2(Activity activity, FrameLayout frameLayout) {
        frameLayout.setBackgroundResource(R.drawable.adbg);
        if (showAllAd) {
            if (detailApp != null) {
                // A null or empty id hides the loader and the container without making a request.
                if (detailApp.getAdmobreward() != null && !TextUtils.isEmpty(detailApp.getAdmobreward())) {
                    String id = detailApp.getAdmobreward();
                    Preconditions.checkNotNull(activity, "context cannot be null");
                    bu2 adLoader = du2.a.c;
                    dd admobNative = new dd();
                    Objects.requireNonNull(adLoader);
                    p adLoaders = (p) new yt2(adLoader, activity, id, admobNative).d(activity, false);
                    NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_native1, null);
                            nativeAdView(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                            linearLayoutLoader.setVisibility(View.GONE);
                        }
                    };
                    try {
                        adLoaders.g3(new hg(onUnifiedNativeAdLoadedListener));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.A2("Failed to add google native ad listener", e);
                    }
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);

                        }
                    };
                    try {
                        adLoaders.I1(new ys2(adListener));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.A2("Failed to set AdListener.", e);
                    }
                    AdLoader adLoadersBulider;

                    try {
                        adLoadersBulider = new AdLoader(activity, adLoaders.b(), ft2.a);
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.q2("Failed to build AdLoader.", e);
                        y1 fallbackStub = new y1();
                        adLoadersBulider = new AdLoader(activity, new x1(fallbackStub), ft2.a);

                    }
                    i1 adRequest = new i1();

                    adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    j1 mainAdRequest = new j1(adRequest);
                    try {
                        adLoadersBulider.c_4.S(adLoadersBulider.a.a(adLoadersBulider.b, mainAdRequest));
                    } catch (RemoteException e) {
                        c.d.b.b.c.a_2.q2("Failed to load ad.", e);
                    }
                } else {
                    linearLayoutLoader.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
            else {
                linearLayoutLoader.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayoutLoader.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the layout's asset views to the ad and fills them. A missing body, call to action or
     * advertiser becomes INVISIBLE and keeps its space, while a missing icon becomes GONE.
     */
    private void nativeAdView(NativeAd nativeAd, NativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        // Price and store views are registered with the ad but never filled here.
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        gg loadedAd = (gg) nativeAd;
        Objects.requireNonNull(loadedAd);
        String headline;
        try {
            // The headline view shows this call's result; a RemoteException leaves the headline
            // text null.
            headline = loadedAd.a.b();
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.q2("", e);
            headline = null;
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(headline);
        if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (loadedAd.c_4 == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((CircleImageView) unifiedNativeAdView.getIconView()).setImageDrawable(loadedAd.c_4.b);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view is set and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Same binding as nativeAdView for the banner layout, but the icon is cast to a plain
     * ImageView, a missing advertiser is GONE rather than INVISIBLE, and no media, price or store
     * view is set.
     */
    private void populateUnifiedNativeAdView_banner(NativeAd nativeAd, NativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));

        gg loadedAd = (gg) nativeAd;
        Objects.requireNonNull(loadedAd);
        String headline;
        try {
            headline = loadedAd.a.b();
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.q2("", e);
            headline = null;
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(headline);
        if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (loadedAd.c_4 == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(loadedAd.c_4.b);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Starts the cool-down. The counter string is read as whole seconds, e.g. "30" gives a 30000
     * ms delay; with no settings the 30-second default applies.
     */
    private void cuntReset() {
        cuntset=false;
        int time = delay;
        if (detailApp != null) {
            time = Integer.parseInt(detailApp.getCounter());
        }
        // new Handler() binds to the calling thread's looper; it is called from the interstitial
        // dismiss callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cuntset=true;
            }
        }, time * 1000);
    }

    /**
     * No locking is used; the first call creates the instance and later calls return the same one.
     */
    public static GoogleMobAdHBT getInstance()
    {
        if(ourInstance==null)
        {
            ourInstance=new GoogleMobAdHBT();
        }
        return ourInstance;
    }

    /**
     * Loads an interstitial with the stored request and the interstitial unit id. The callbacks
     * keep the shared flags and the pending callBack consistent.
     */
    private void loadAd(Activity context) {

        InterstitialAd.load(context, detailApp.getAdmobinter(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load releases any waiting caller with "dismissed", so a click never
                // waits on a load that failed.
                interstitial = null;
                isAdLoading = false;
                AppOpenAdHBT.doNotDisplayAd = false;
                AppOpenAdHBT.adinterShow = false;
                if(callBack!=null) {
                    callBack.onAdDismiss("dismissed");
                    callBack=null;
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The loaded ad is kept for the next click; the show itself happens only in
                // showInterstitialAdOnClick.
                GoogleMobAdHBT.this.interstitial = interstitialAd;
                Log.i("TAG", "onAdLoaded");
                isAdLoading=true;
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitial = null;

                        if(callBack!=null) {
                            callBack.onAdDismiss("dismissed");
                            callBack=null;
                        }
                        // After dismissal the cool-down starts and the next ad is loaded with the
                        // same context captured at the first load.
                        AppOpenAdHBT.doNotDisplayAd = false;
                        AppOpenAdHBT.adinterShow = false;
                        cuntReset();
                        loadAd(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitial = null;
                        // A show failure releases the caller but leaves the app-open flags as they
                        // are and does not reload.
                        if(callBack!=null) {
                            callBack.onAdDismiss("dismissed");
                            callBack=null;
                        }

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            }
        });
    }

    /**
     * Unlike loadNativeAds, this does not reload detailApp, so it depends on an earlier loader
     * having stored the settings.
     */
    public void loadNativeAds2(Activity activity, FrameLayout frameLayout) {

        if (MyApp.isHostReachable(2500) && MyApp.isNetworkAvailable()) {
            if(detailApp != null) {
                if (detailApp.getAdmobadstatus().equalsIgnoreCase("1") && showAllAd) {
                    frameLayout.setVisibility(View.VISIBLE);
                    linearLayoutLoader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loader_native, frameLayout, false);
                    // As in loadNativeAds, the loader is added after the request starts and is
                    // cleared when the ad replaces the container contents.
                    loadNativeLarge2(activity, frameLayout);
                    frameLayout.addView(linearLayoutLoader);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }else {
                frameLayout.setVisibility(View.GONE);

            }
        } else {
            frameLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Receives "dismissed" from listener paths, "dismiss" when no interstitial was ready, and
     * "failed" when ads are disabled or the cool-down is running.
     */
    public interface AdCallBack {
        void onAdDismiss(String str);
    }

    /**
     * Stores the callback, replacing any earlier pending one, then shows the interstitial,
     * releases the caller at once, or reports "failed", depending on the settings, cuntset and
     * whether an ad is ready.
     */
    public void showInterstitialAdOnClick(Activity activity, AdCallBack adCallBack) {
        // The loader dialog opens only when an ad has loaded; the branches below dismiss it.
        if (isAdLoading) {
            LoaderAdHBT.getInstance().showLoader(activity);
        }
        callBack = adCallBack;
        if (detailApp != null && detailApp.getAdmobadstatus().equalsIgnoreCase("1")) {
            try {
                if (cuntset) {
                    // These flags stop the app-open ad while an interstitial is pending. Every
                    // listener outcome except a show failure resets them, and so does a click
                    // with nothing loaded.
                    AppOpenAdHBT.doNotDisplayAd = true;
                    AppOpenAdHBT.adinterShow = true;
                    // With nothing loaded, the loader is closed, the caller is released at once
                    // and a load is started for the next click.
                    if (interstitial == null) {
                        AppOpenAdHBT.doNotDisplayAd = false;
                        AppOpenAdHBT.adinterShow = false;
                        LoaderAdHBT.getInstance().dismissLoader();
                        if (callBack != null) {
                            callBack.onAdDismiss("dismiss");
                            callBack = null;
                        }
                        loadAd(activity);
                    } else {

                        // After a 2000 ms delay on the main thread the ad is shown only if
                        // isAdLoading is still true; the caller is released later by the dismiss
                        // or show-failure listener.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (isAdLoading) {
                                LoaderAdHBT.getInstance().dismissLoader();
                                interstitial.show(activity);
                            }
                        }, 2000);

                    }
                } else {
                    // During the cool-down the caller is released with "failed" and no ad is
                    // shown.
                    LoaderAdHBT.getInstance().dismissLoader();
                    if (callBack != null) {
                        callBack.onAdDismiss("failed");
                        callBack = null;
                    }
                }
            } catch (Exception e) {
                // Any exception in these steps is only printed, and the stored callback may then
                // stay pending.
                e.printStackTrace();
            }
        } else {
            // The loader is dismissed only when a callback was given.
            if (callBack != null) {
                callBack.onAdDismiss("failed");
                callBack = null;
                LoaderAdHBT.getInstance().dismissLoader();
            }
        }
    }
}
