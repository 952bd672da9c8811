/*
 * Wraps one billing client for the app: it connects with retry, fetches product details for one
 * one-time product and two subscriptions, and mirrors owned purchases into AppPreferences flags.
 * init creates the client and starts the connection; onBillingSetupFinished then fills the
 * SkuDetails cache and calls refreshPurchases, whose two listeners acknowledge purchased items,
 * set the in-app and subscription flags and then run PurchaseResultReporter. The launch methods
 * start a purchase from the cache or after a one-off query and mark billingInProcess;
 * onPurchasesUpdated clears that mark and refreshes. Resuming one of three activities triggers a
 * refresh, but only when setup is done and no purchase flow is open.
 */
package billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valrerex.musicvideomaker.launcher.LauncherActivity;
import com.valrerex.musicvideomaker.main.MainActivity;
import com.valrerex.musicvideomaker.pro.ProActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import purchase.PurchaseResultReporter;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Created only in init, so init must run before any query, launch or connection method; until
     * then every path that touches it would hit null.
     */
    private BillingClient billingClient;

    /**
     * Cached product details, null until a details query returns them; the launch methods use a
     * cached value directly and only query when it is still null.
     */
    private SkuDetails oneTimeSkuDetails;
    private SkuDetails monthSkuDetails;
    private SkuDetails yearSkuDetails;

    /**
     * True only between a successful setup and the next disconnect; the launch methods and
     * onResumeCheck refuse to work while it is false.
     */
    private boolean billingSetupComplete = false;

    /**
     * Wait before the next reconnect attempt; retryConnection doubles it after each use and
     * onBillingSetupFinished puts it back to 1000 on success.
     */
    private long reconnectDelayMs = 1000L;
    /**
     * Static and bound to the main looper, so delayed reconnects always run startConnection on the
     * main thread whichever thread posted them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while a purchase screen opened by launchBillingFlow is showing; it is written with
     * postValue, so the new value reaches getValue only after the main thread handles the post.
     */
    private MutableLiveData<Boolean> billingInProcess;


    // Singleton
    private static BillingManager instance = null;
    /**
     * Private so instances come only from getInstance; the LiveData exists at once but has no
     * value until init sets it to false.
     */
    private BillingManager() {
        billingInProcess = new MutableLiveData<>();
    }
    /**
     * Checks the field once without the lock for the common path and again inside the lock, so two
     * first callers racing here still create one instance.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized(BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on each watched activity resume; skipping while a purchase is open avoids querying
     * mid-flow, since onPurchasesUpdated refreshes once the flow ends. A null value is treated as
     * not in process.
     */
    private void onResumeCheck(){
        Boolean inProcess = billingInProcess.getValue();
        Log.i("myc", "BillingManager, onResume, billingSetupComplete = " + billingSetupComplete);
        Log.i("myc", "BillingManager, onResume, billingInProcess = " + inProcess);

        if(billingSetupComplete && (inProcess == null || inProcess==false)){
            refreshPurchases();
        }
    }

    /**
     * Only reached for an OK query. The in-app flag becomes true if at least one purchase is in
     * PURCHASED state; pending or other states don't count. A null or empty list sets it false, so
     * a refunded item disappears from the flag on the next refresh.
     */
    private void processInappPurchases(List<Purchase> inappPurchaseList){
        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList = " + inappPurchaseList);
        if(inappPurchaseList!=null)Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList.size() = " + inappPurchaseList.size());

        if(inappPurchaseList!=null && inappPurchaseList.size()>0) {
            boolean hasValidPurchase = false;
            for (Purchase inappPurchase : inappPurchaseList) {
                Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.getPurchaseState() = " + inappPurchase.getPurchaseState());
                if (inappPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.isAcknowledged() = " + inappPurchase.isAcknowledged());
                    // Unacknowledged purchases are acknowledged here without waiting for the
                    // reply; the flag is set true in the same pass even if acknowledgement later
                    // fails, and the result code is only logged.
                    if (!inappPurchase.isAcknowledged()) {
                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, acknowledgePurchase.");
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(inappPurchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, onAcknowledgePurchaseResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                            }
                        });
                    }
                    hasValidPurchase = true;
                }
            }
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, hasPurchase = " + hasValidPurchase);
            if(hasValidPurchase)AppPreferences.getInstance().setInapp(true);
            else AppPreferences.getInstance().setInapp(false);
        } else {
            AppPreferences.getInstance().setInapp(false);
        }
    }

    /**
     * Keeps just the first returned entry, because querySkuDetails asks for one in-app product; an
     * empty or null list leaves any earlier cached value untouched.
     */
    private void processInappSkuDetails(List<SkuDetails> inappSkuDetailsList) {
        Log.i("myc", "BillingManager, querySkuDetailsAsync, Inapp, onSkuDetailsResponse, processInappSkuDetailsList, inappSkuDetailsList = " + inappSkuDetailsList);
        if(inappSkuDetailsList!=null)Log.i("myc", "BillingManager, querySkuDetailsAsync, Inapp, onSkuDetailsResponse, processInappSkuDetailsList, inappSkuDetailsList.size() = " + inappSkuDetailsList.size());

        if(inappSkuDetailsList!=null && inappSkuDetailsList.size()>0) {
            oneTimeSkuDetails = inappSkuDetailsList.get(0);
        }
        Log.i("myc", "BillingManager, querySkuDetailsAsync, Inapp, onSkuDetailsResponse, processInappSkuDetailsList, inappOneTimeSkuDetails = " + oneTimeSkuDetails);
    }

    /**
     * Same rule as processInappPurchases for the subscription flag: true when any listed purchase
     * is PURCHASED, false for an empty or null list, and unacknowledged ones are acknowledged
     * along the way.
     */
    private void processSubscriptionPurchases(List<Purchase> subscriptionPurchaseList){
        Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchaseList = " + subscriptionPurchaseList);
        if(subscriptionPurchaseList!=null)Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchaseList.size() = " + subscriptionPurchaseList.size());

        if(subscriptionPurchaseList!=null && subscriptionPurchaseList.size()>0) {
            boolean hasValidPurchase = false;
            for (Purchase subscriptionPurchase : subscriptionPurchaseList) {
                Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchase.getPurchaseState() = " + subscriptionPurchase.getPurchaseState());
                if (subscriptionPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchase.isAcknowledged() = " + subscriptionPurchase.isAcknowledged());
                    if (!subscriptionPurchase.isAcknowledged()) {
                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, acknowledgePurchase.");
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(subscriptionPurchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, onAcknowledgePurchaseResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                            }
                        });
                    }
                    hasValidPurchase = true;
                }
            }
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, hasPurchase = " + hasValidPurchase);
            if(hasValidPurchase)AppPreferences.getInstance().setSubscription(true);
            else AppPreferences.getInstance().setSubscription(false);
        } else {
            AppPreferences.getInstance().setSubscription(false);
        }
    }

    /**
     * Assigns each returned entry to the month or year cache by comparing its product id
     * case-insensitively; ids matching neither are ignored, and a cache slot whose id is missing
     * from the reply keeps its previous value.
     */
    private void processSubscriptionSkuDetails(List<SkuDetails> subscriptionSkuDetailsList){
        Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, processSubscriptionSkuDetailsList, subscriptionSkuDetailsList = " + subscriptionSkuDetailsList);
        if(subscriptionSkuDetailsList!=null)Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, processSubscriptionSkuDetailsList, subscriptionSkuDetailsList.size() = " + subscriptionSkuDetailsList.size());

        if(subscriptionSkuDetailsList!=null && subscriptionSkuDetailsList.size()>0) {
            for (SkuDetails skuDetails : subscriptionSkuDetailsList) {
                String subscriptionSku = skuDetails.getSku();
                Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, processSubscriptionSkuDetailsList, subscriptionSku = " + subscriptionSku);
                if("sun_fire_pcm2_subs_1".equalsIgnoreCase(subscriptionSku)) {
                    monthSkuDetails = skuDetails;
                } else if("sun_fire_pcm2_subs_2".equalsIgnoreCase(subscriptionSku)) {
                    yearSkuDetails = skuDetails;
                }
            }
        }
        Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, processSubscriptionSkuDetailsList, subscriptionMonthSkuDetails = " + monthSkuDetails);
        Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, processSubscriptionSkuDetailsList, subscriptionYearSkuDetails = " + yearSkuDetails);
    }

    /**
     * Kept as a field so every querySkuDetails call reuses it; a non-OK result just leaves the
     * subscription caches as they were.
     */
    private SkuDetailsResponseListener subsSkuDetailsListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> subscriptionSkuDetailsList) {
            Log.i("myc", "BillingManager, querySkuDetailsAsync, Subscription, onSkuDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processSubscriptionSkuDetails(subscriptionSkuDetailsList);
            }
        }
    };

    /**
     * Same as the subscription listener but for the single in-app product; errors leave
     * oneTimeSkuDetails unchanged.
     */
    private SkuDetailsResponseListener inappSkuDetailsListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> inappSkuDetailsList) {
            Log.i("myc", "BillingManager, querySkuDetailsAsync, Inapp, onSkuDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processInappSkuDetails(inappSkuDetailsList);
            }
        }
    };

    /**
     * Issues two independent async queries, one per product type; they can complete in either
     * order and each fills only its own cache slots.
     */
    private void querySkuDetails() {
        Log.i("myc", "BillingManager, querySkuDetailsAsync.");

        // Subscription Sku Details
        List<String> subsSkuList = new ArrayList<>();
        subsSkuList.add("sun_fire_pcm2_subs_1");
        subsSkuList.add("sun_fire_pcm2_subs_2");
        SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(subsSkuList)
                .build();
        billingClient.querySkuDetailsAsync(subsParams, subsSkuDetailsListener);

        // Inapp Sku Details
        List<String> inappSkuList = new ArrayList<>();
        inappSkuList.add("sun_fire_pcm2_inapp_1");
        SkuDetailsParams inappParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(inappSkuList)
                .build();
        billingClient.querySkuDetailsAsync(inappParams, inappSkuDetailsListener);

    }

    /**
     * Runs the reporter after every reply, OK or not, so it is invoked once per product type on
     * each refresh, two times in all; on a non-OK code the stored subscription flag stays at its
     * last value.
     */
    private PurchasesResponseListener subsPurchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> subscriptionPurchaseList) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processSubscriptionPurchases(subscriptionPurchaseList);
            }

            PurchaseResultReporter reporter = new PurchaseResultReporter();
            reporter.report();
        }
    };

    /**
     * In-app twin of the subscription listener; its reporter call follows the in-app flag update
     * when the query succeeded.
     */
    private PurchasesResponseListener inappPurchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> inappPurchaseList) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processInappPurchases(inappPurchaseList);
            }

            PurchaseResultReporter reporter = new PurchaseResultReporter();
            reporter.report();
        }
    };

    /**
     * Both queries run in parallel and each listener writes only its own flag, so neither flag
     * waits on the other query.
     */
    private void refreshPurchases() {
        Log.i("myc", "BillingManager, refreshPurchasesAsync.");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, subsPurchasesListener);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, inappPurchasesListener);
    }

    // Reconnects after a delay that doubles each time, capped at 15 minutes.
    private void retryConnection(){
        Log.i("myc", "BillingManager, retryBillingServiceConnectionWithExponentialBackoff, reconnectMilliseconds = " + reconnectDelayMs);
        // The current delay is used first and only then doubled: attempts wait 1000, 2000, 4000 …
        // 512000 ms, and from the eleventh attempt on 900000 ms, since 1024000 exceeds the cap.
        mainHandler.postDelayed(() -> startConnection(), reconnectDelayMs);
        reconnectDelayMs = Math.min(reconnectDelayMs * 2, 900000L);
    }

    /**
     * Reconnects pass this object as listener, so every outcome returns to onBillingSetupFinished
     * or onBillingServiceDisconnected.
     */
    private void startConnection(){
        billingClient.startConnection(this);
    }

    /**
     * Opens the purchase screen for the given product; billingInProcess is set only when the
     * launch itself reports OK, so a failed launch never blocks resume refreshes.
     */
    private void launchBillingFlow(Activity activity, SkuDetails skuDetails){
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
        Log.i("myc", "BillingManager, launchBillingFlow, start, billingResult.getResponseCode() = " + responseCode.getResponseCode());
        if(responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) billingInProcess.postValue(true);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i("myc", "BillingManager, onPurchasesUpdated, billingResult.getResponseCode() = " + billingResult.getResponseCode());
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            refreshPurchases();
        }
        billingInProcess.postValue(false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("myc", "BillingManager, onBillingSetupFinished, billingResult.getResponseCode() = " + billingResult.getResponseCode());
        if(billingResult.getResponseCode()!= BillingClient.BillingResponseCode.OK){
            retryConnection();
        } else {
            reconnectDelayMs = 1000L;
            billingSetupComplete = true;
            querySkuDetails();
            refreshPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i("myc", "BillingManager, onBillingServiceDisconnected.");
        billingSetupComplete = false;
        retryConnection();
    }



    /**
     * Progress events for the launch methods: onBillingNotReady alone when not connected,
     * otherwise onQueryStarted followed by exactly one of onQuerySucceeded or onQueryFailed. None
     * fires when cached details let the flow launch at once.
     */
    public interface BillingCallback {
        public void onBillingNotReady();
        public void onQueryStarted();
        public void onQuerySucceeded();
        public void onQueryFailed();
    }

    /**
     * Null until a details query has succeeded for this product.
     */
    public SkuDetails getOneTimeSkuDetails() {
        return oneTimeSkuDetails;
    }

    public SkuDetails getMonthSkuDetails() {
        return monthSkuDetails;
    }

    public SkuDetails getYearSkuDetails() {
        return yearSkuDetails;
    }

    /**
     * Must be called once before any other method here. Lifecycle callbacks are registered before
     * the client exists, which is harmless because onResumeCheck does nothing until setup has
     * completed.
     */
    public void init(Application app){
        Log.i("myc", "BillingManager, init.");

        // setValue stores the value synchronously, so it must run on the main thread, and a resume
        // check right after init reads false instead of null.
        billingInProcess.setValue(false);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("myc", "BillingManager, onActivityResumed, activity = " + activity);
                // Only these three activity types trigger a refresh; resumes of any other activity
                // are ignored.
                if(activity instanceof LauncherActivity
                        || activity instanceof MainActivity
                        || activity instanceof ProActivity){
                    onResumeCheck();
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity activity) {}
            @Override public void onActivityStarted(Activity activity) {}
        });

        // Purchases updated by the purchase screen arrive in onPurchasesUpdated because this
        // object is the listener; pending purchases are enabled, which is why the process methods
        // must filter on PURCHASED state.
        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        startConnection();
    }

    // Launches with the cached SkuDetails; if none is cached yet, queries it first
    // and reports the progress through the callback.
    public void launchInappOneTimeFlow(Activity activity, BillingCallback callback){
        Log.i("myc", "BillingManager, launchBillingFlowForInappOneTime, billingSetupComplete = " + billingSetupComplete);
        // Without a connection no query or launch is tried; the caller only gets
        // onBillingNotReady, if a callback was given.
        if(!billingSetupComplete) {
            if(callback!=null)callback.onBillingNotReady();
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForInappOneTime, inappOneTimeSkuDetails = " + oneTimeSkuDetails);
        if(oneTimeSkuDetails != null){
            launchBillingFlow(activity, oneTimeSkuDetails);
        } else {
            Log.i("myc", "BillingManager, launchBillingFlowForInappOneTime, querySkuDetailsAsync.");
            if(callback!=null)callback.onQueryStarted();
            List<String> inappSkuList = new ArrayList<>();
            inappSkuList.add("sun_fire_pcm2_inapp_1");
            SkuDetailsParams inappParams = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(inappSkuList)
                    .build();
            // The activity and callback are captured and used once the reply arrives, so the
            // purchase screen opens on the activity passed here.
            billingClient.querySkuDetailsAsync(inappParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> inappSukSkuDetailsList) {
                    Log.i("myc", "BillingManager, launchBillingFlowForInappOneTime, onSkuDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                    if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if(callback!=null)callback.onQueryFailed();
                        return;
                    }
                    Log.i("myc", "BillingManager, launchBillingFlowForInappOneTime, onSkuDetailsResponse, inappSukSkuDetailsList.size() = " + inappSukSkuDetailsList.size());
                    if(inappSukSkuDetailsList.size()>0){
                        // Caches the first entry, so later calls skip the query; when the list is
                        // empty the cache stays null and the caller gets onQueryFailed.
                        oneTimeSkuDetails = inappSukSkuDetailsList.get(0);
                        if(oneTimeSkuDetails != null) {
                            if(callback!=null)callback.onQuerySucceeded();
                            launchBillingFlow(activity, oneTimeSkuDetails);
                            return;
                        }
                    }
                    if(callback!=null)callback.onQueryFailed();
                }
            });
        }
    }

    /**
     * Same sequence as launchInappOneTimeFlow, for the monthly subscription cache.
     */
    public void launchSubscriptionMonthFlow(Activity activity, BillingCallback callback){
        Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionMonth, billingSetupComplete = " + billingSetupComplete);
        if(!billingSetupComplete) {
            if(callback!=null)callback.onBillingNotReady();
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionMonth, subscriptionMonthSkuDetails = " + monthSkuDetails);
        if(monthSkuDetails != null){
            launchBillingFlow(activity, monthSkuDetails);
        } else {
            Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionMonth, querySkuDetailsAsync.");
            if(callback!=null)callback.onQueryStarted();
            // Only the month id is requested, so the first entry in a non-empty reply is that
            // product.
            List<String> subsSkuList = new ArrayList<>();
            subsSkuList.add("sun_fire_pcm2_subs_1");
            SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(subsSkuList)
                    .build();
            billingClient.querySkuDetailsAsync(subsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> subscriptionSkuDetailsList) {
                    Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionMonth, onSkuDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                    if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if(callback!=null)callback.onQueryFailed();
                        return;
                    }
                    Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionMonth, onSkuDetailsResponse, subscriptionSkuDetailsList.size() = " + subscriptionSkuDetailsList.size());
                    if(subscriptionSkuDetailsList.size()>0){
                        monthSkuDetails = subscriptionSkuDetailsList.get(0);
                        if(monthSkuDetails != null) {
                            if(callback!=null)callback.onQuerySucceeded();
                            launchBillingFlow(activity, monthSkuDetails);
                            return;
                        }
                    }
                    if(callback!=null)callback.onQueryFailed();
                }
            });
        }
    }

    /**
     * Same sequence as the month flow, but requesting only the year id and filling yearSkuDetails.
     */
    public void launchSubscriptionYearFlow(Activity activity, BillingCallback callback){
        Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionYear, billingSetupComplete = " + billingSetupComplete);
        if(!billingSetupComplete) {
            if(callback!=null)callback.onBillingNotReady();
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionYear, subscriptionYearSkuDetails = " + yearSkuDetails);
        if(yearSkuDetails != null){
            launchBillingFlow(activity, yearSkuDetails);
        } else {
            Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionYear, querySkuDetailsAsync.");
            if(callback!=null)callback.onQueryStarted();
            List<String> subsSkuList = new ArrayList<>();
            subsSkuList.add("sun_fire_pcm2_subs_2");
            SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(subsSkuList)
                    .build();
            billingClient.querySkuDetailsAsync(subsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> subscriptionSkuDetailsList) {
                    Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionYear, onSkuDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                    if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if(callback!=null)callback.onQueryFailed();
                        return;
                    }
                    Log.i("myc", "BillingManager, launchBillingFlowForSubscriptionYear, onSkuDetailsResponse, subscriptionSkuDetailsList.size() = " + subscriptionSkuDetailsList.size());
                    if(subscriptionSkuDetailsList.size()>0){
                        // Caches the reply before launching, so a later call goes straight to
                        // launchBillingFlow without another query.
                        yearSkuDetails = subscriptionSkuDetailsList.get(0);
                        if(yearSkuDetails != null) {
                            if(callback!=null)callback.onQuerySucceeded();
                            launchBillingFlow(activity, yearSkuDetails);
                            return;
                        }
                    }
                    if(callback!=null)callback.onQueryFailed();
                }
            });
        }
    }

}
