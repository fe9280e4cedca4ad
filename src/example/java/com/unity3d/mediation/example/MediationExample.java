/*
 * A Robolectric test that runs two adapters' module initializers, then drives each adapter's
 * AdNetwork, interstitial, rewarded and banner calls, printing every outcome through the shared
 * Print listener. All calls are made on the test thread. Where an adapter posts work to the main
 * looper, idleMainLooper runs that work so its callback prints before the next step. coreHelpers
 * then exercises core pieces in turn: AdStateMachine, AdUtils, DeviceInfo, the advertising id
 * fetch against a shadow-bound service, S2S sending to a local HttpServer, and a VPN state stream.
 * Every request is built by request(), so all of them carry the same consents.
 */
package com.unity3d.mediation.example;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.startup.AppInitializer;

import com.google.android.gms.ads.identifier.AdvertisingIdServiceBinder;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.mediation.AdState;
import com.unity3d.mediation.MediationContext;
import com.unity3d.mediation.ad.AdStateException;
import com.unity3d.mediation.ad.AdStateMachine;
import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.adcolonyadapter.AdColonyAdapter;
import com.unity3d.mediation.adcolonyadapter.AdColonyModuleInitializer;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.instantiationservice.InstantiationCallback;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdLoadListener;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdRequestParams;
import com.unity3d.mediation.mediationadapter.AdUnitFormat;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.TokenListener;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdListener;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAd;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdFactory;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedReward;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.LoadErrorCode;
import com.unity3d.mediation.mediationadapter.errors.ShowErrorCode;
import com.unity3d.mediation.mediationadapter.errors.TokenErrorCode;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.s2s.S2SEventSender;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent;
import com.unity3d.mediation.tracking.HttpAdTracker;
import com.unity3d.mediation.tracking.v2.proto.ProtoAdFormat;
import com.unity3d.mediation.utilities.AdvertisingIdFetcher;
import com.unity3d.mediation.vungleadapter.VungleBannerAdapter;
import com.unity3d.mediation.vungleadapter.VungleMediationAdapter;
import com.unity3d.mediation.vungleadapter.VungleModuleInitializer;

import io.xdea.flutter_vpn.FlutterVpnStateStreamHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.strongswan.android.logic.VpnStateService;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The host's part: start the adapters, then drive each job once well and once with a mistake. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    /**
     * The Robolectric application: every adapter call gets it as its Context, and coreHelpers
     * registers the shadow service binding on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the initializers before any adapter is used, then the three drivers in order. Results
     * are printed rather than asserted, so the test fails only on a thrown exception or one of the
     * 10 s timeouts.
     */
    @Test
    public void start() throws Exception {
        // Echoes every android.util.Log call, Logger's included, to standard output next to the
        // printed results.
        ShadowLog.stream = System.out;
        // initializeComponent runs the given Initializer after its declared dependencies and
        // remembers it, so a second call would not run it again.
        AppInitializer.getInstance(app).initializeComponent(AdColonyModuleInitializer.class);
        AppInitializer.getInstance(app).initializeComponent(VungleModuleInitializer.class);
        // ADMOB is queried too, though no initializer for it runs above, to print what AdUtils
        // reports for a network with none run.
        for (Enums.AdNetworkName network : new Enums.AdNetworkName[] {
                Enums.AdNetworkName.ADCOLONY, Enums.AdNetworkName.VUNGLE, Enums.AdNetworkName.ADMOB}) {
            System.out.println("adapter " + network + ": " + AdUtils.getAdapterName(network)
                    + " " + AdUtils.getAdapterVersion(network));
        }
        adColony();
        vungle();
        coreHelpers();
    }

    /**
     * Unlike vungle(), this does not idle the main looper between calls; only the banner step
     * idles it.
     */
    private void adColony() {
        MediationAdapter adapter = new AdColonyAdapter();
        AdNetwork network = adapter.getAdNetwork();
        // The zones configured at init are inter, reward and banner; the later interstitial with
        // zone other uses an id absent from this list.
        String zones = "inter,reward,banner";
        // The same AdNetwork object first gets an empty appId, then a valid one, so the failure
        // and the success both print.
        network.initialize(app, new Print("AdColony init, empty app id"), request("appId", "", "configuredZoneIds", zones));
        network.initialize(app, new Print("AdColony init"), request("appId", "app1", "configuredZoneIds", zones));
        network.getToken(app, AdUnitFormat.INTERSTITIAL, new Print("AdColony token"));

        InterstitialAdFactory interstitials = adapter.createInterstitialAdFactory();
        // Each createAd gets its own AdRequestParams; this one names zone inter from the
        // configured list.
        InterstitialAd interstitial = interstitials.createAd(app, request("appId", "app1", "zoneId", "inter"));
        interstitial.load(new Print("AdColony interstitial"));
        interstitial.show(app, new Print("AdColony interstitial"));
        interstitials.createAd(app, request("appId", "app1", "zoneId", "other"))
                .load(new Print("AdColony interstitial, zone not configured"));

        // The dialog flags travel as the strings true and false alongside an adm value, since
        // every parameter is a String.
        RewardedAd rewarded = adapter.createRewardedAdFactory().createAd(app, request("appId", "app1",
                "zoneId", "reward", "confirmationDialogEnabled", "true", "resultDialogEnabled", "false", "adm", "adm1"));
        rewarded.load(new Print("AdColony rewarded"));
        rewarded.show(app, new Print("AdColony rewarded"));
        // A second factory call gives a separate ad that was never loaded, so this show has
        // nothing loaded behind it.
        adapter.createRewardedAdFactory().createAd(app, request("appId", "app1", "zoneId", "reward"))
                .show(app, new Print("AdColony rewarded, show before load"));

        // The requested Size is 320 by 50; Print.onBannerReady prints the view's own LayoutParams,
        // which show the size the adapter actually gave.
        BannerAd banner = adapter.createBannerAdFactory()
                .createBannerAd(app, new Size(320, 50), request("appId", "app1", "zoneId", "banner"));
        Print bannerPrint = new Print("AdColony banner");
        banner.load(bannerPrint);
        // The same Print hears the view and keeps it in its view field for the attach below.
        banner.getView(bannerPrint);
        // The host puts the view on screen; its first layout reports the impression.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerPrint.view);
        // Runs the main-looper work queued by the attach, the layout pass included, so any
        // impression callback prints before destroy.
        idleMainLooper();
        banner.destroy();
        // Shows whether destroy detached the view: true means it is still in the activity's
        // content view.
        System.out.println("AdColony banner: destroyed, attached " + (bannerPrint.view.getParent() != null));
    }

    /**
     * Each call is followed by idleMainLooper, so callbacks posted to the main looper run, and
     * print, before the next call starts.
     */
    private void vungle() {
        MediationAdapter adapter = new VungleMediationAdapter();
        AdNetwork network = adapter.getAdNetwork();
        // The failing init is idled before the valid one, so its failure prints before the second
        // attempt begins.
        network.initialize(app, new Print("Vungle init, empty app id"), request("appId", ""));
        idleMainLooper();
        network.initialize(app, new Print("Vungle init"), request("appId", "vungle1"));
        idleMainLooper();
        network.getToken(app, AdUnitFormat.INTERSTITIAL, new Print("Vungle token"));

        InterstitialAdFactory interstitials = adapter.createInterstitialAdFactory();
        // One factory serves both ads: a plain placement and a bid placement carrying an adm, each
        // loaded and then shown.
        for (AdRequestParams request : new AdRequestParams[] {
                request("appId", "vungle1", "placementId", "inter"),
                request("appId", "vungle1", "placementId", "bid", "adm", "bid1")}) {
            InterstitialAd interstitial = interstitials.createAd(app, request);
            // The label reads the id back through getPlacementId, so it prints what the ad holds
            // rather than what was requested.
            String label = "Vungle interstitial " + interstitial.getPlacementId();
            interstitial.load(new Print(label));
            idleMainLooper();
            interstitial.show(app, new Print(label));
            idleMainLooper();
        }
        InterstitialAd twice = interstitials.createAd(app, request("appId", "vungle1", "placementId", "twice"));
        // Both loads are issued before any idling, so the second starts while the first may still
        // be pending; the idle below then delivers both outcomes.
        twice.load(new Print("Vungle interstitial, first load"));
        twice.load(new Print("Vungle interstitial, second load"));
        idleMainLooper();
        // An empty placementId is passed through unchanged, to print how load treats it.
        interstitials.createAd(app, request("appId", "vungle1", "placementId", "")).load(new Print("Vungle interstitial, empty placement"));

        RewardedAd rewarded = adapter.createRewardedAdFactory().createAd(app, request("appId", "vungle1", "placementId", "reward"));
        rewarded.load(new Print("Vungle rewarded"));
        idleMainLooper();
        rewarded.show(app, new Print("Vungle rewarded"));
        idleMainLooper();

        BannerAd banner = adapter.createBannerAdFactory()
                .createBannerAd(app, new Size(320, 50), request("appId", "vungle1", "placementId", "banner"));
        Print bannerPrint = new Print("Vungle banner");
        banner.load(bannerPrint);
        idleMainLooper();
        banner.getView(bannerPrint);
        idleMainLooper();
        banner.destroy();
        idleMainLooper();
        System.out.println("Vungle banner: destroyed");
        // A 10 by 10 size is far below the 320 by 50 used above, to print how load handles it.
        adapter.createBannerAdFactory().createBannerAd(app, new Size(10, 10), request("appId", "vungle1", "placementId", "banner"))
                .load(new Print("Vungle banner 10x10"));
        idleMainLooper();
        // Calls the companion's toAdSize directly, with nothing loaded, to print the mapping for
        // 728 by 90.
        System.out.println("Vungle size for 728x90: " + VungleBannerAdapter.Companion.toAdSize(new Size(728, 90)));
    }

    private void coreHelpers() throws Exception {
        // setAdState moves the machine to LOADED directly between load and show; the printed state
        // is whatever show left behind.
        AdStateMachine machine = new AdStateMachine("unit-1");
        machine.load();
        machine.setAdState(AdState.LOADED);
        machine.show();
        System.out.println("AdStateMachine unit-1: " + machine.getState());
        try {
            // show on a fresh machine that was never loaded; an AdStateException, if thrown,
            // carries the state the machine was in.
            new AdStateMachine("unit-2").show();
        } catch (AdStateException e) {
            System.out.println("AdStateMachine unit-2: " + e.getState() + ": " + e.getMessage());
        }

        System.out.println("AdUtils: " + AdUtils.toMediationAdapter(Enums.AdNetworkName.VUNGLE)
                + ", " + AdUtils.toAdUnitFormat(ProtoAdFormat.BANNER) + ", timeSince(0)=" + AdUtils.timeSince(0)
                + ", now=" + AdUtils.currentTimestamp().getSeconds() + "s");

        DeviceInfo deviceInfo = new DeviceInfo(app);
        System.out.println("device data: " + deviceInfo.getDeviceData());
        System.out.println("device profile: " + deviceInfo.getDeviceProfile());

        // The shadow matches on this action and package, so a bindService with an equal intent is
        // answered with the local AdvertisingIdServiceBinder rather than a real service.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdServiceBinder());
        AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher();
        Thread fetch = new Thread(() -> fetcher.fetch(app)); // fetch blocks: never on the main thread
        fetch.start();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Ends when the fetch thread finishes or 10 s pass; with 10 ms joins that is at most about
        // 1000 passes, each of which also idles the main looper.
        while (fetch.isAlive() && System.nanoTime() < deadline) {
            idleMainLooper(); // delivers the service connection
            fetch.join(10);
        }
        // A thread still alive here means the deadline passed; the fetch is left running and the
        // test fails.
        if (fetch.isAlive()) {
            throw new AssertionError("the advertising id fetch did not finish within 10 s");
        }
        System.out.println("advertising id: " + fetcher.getAdvertisingId());

        sendS2SEvents();

        // The service and the handler are wired both ways: the handler holds the service and is
        // also registered as its listener.
        VpnStateService vpn = new VpnStateService();
        // INSTANCE is a single shared object, so setVpnService changes it for the whole process.
        FlutterVpnStateStreamHandler handler = FlutterVpnStateStreamHandler.INSTANCE;
        handler.setVpnService(vpn);
        vpn.registerListener(handler);
        // The sink given to onListen prints every event it receives; the first argument, the
        // stream arguments, is null.
        handler.onListen(null, event -> System.out.println("VPN event: " + event));
        // Two state changes, one connected and one disabled with AUTH_FAILED; the idle below runs
        // any main-looper work they posted.
        vpn.setState(VpnStateService.State.CONNECTED, VpnStateService.ErrorState.NO_ERROR);
        vpn.setState(VpnStateService.State.DISABLED, VpnStateService.ErrorState.AUTH_FAILED);
        idleMainLooper();
    }

    private void sendS2SEvents() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress below; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handlers run on the server's own thread, so their results reach the test thread through
        // this queue and the latch.
        BlockingQueue<S2SEvent> received = new LinkedBlockingQueue<>();
        CountDownLatch failedRequests = new CountDownLatch(3); // maxAttempts 2, so 3 requests
        // Parses the body as an S2SEvent proto so it can be compared with the sent event; status
        // 200 with length -1 sends no body.
        server.createContext("/s2s", exchange -> {
            received.add(S2SEvent.parseFrom(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // Counts each attempt before answering 500, so the latch reaches zero only once three
        // requests have arrived.
        server.createContext("/broken", exchange -> {
            failedRequests.countDown();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            S2SEventSender sender = new S2SEventSender(new MediationContext(), new InstantiationCallback() {},
                    new HttpAdTracker(), new RetryManager(2, 50, true));
            S2SEvent event = S2SEvent.newBuilder().setName("impression").setTimestamp(AdUtils.currentTimestamp()).build();
            sender.sendEvent(event, base + "/s2s");
            // Waits up to 10 s; on a timeout got is null and the line prints nothing.
            S2SEvent got = received.poll(10, TimeUnit.SECONDS);
            // The server seeing the event does not mean the sender has handled the 200, so this
            // also waits for the sender's own success log.
            awaitLog("Successfully sent s2s callback event");
            System.out.println("server received: " + (got == null ? "nothing" : got.getName()
                    + " at " + got.getTimestamp().getSeconds() + "s, same as sent: " + got.equals(event)));

            sender.sendEvent(event, base + "/broken");
            boolean allSeen = failedRequests.await(10, TimeUnit.SECONDS);
            awaitLog("Failed to send an s2s callback event");
            // 3 - getCount() is the number of requests seen: a count left at 1 prints 2.
            System.out.println("server answered 500 to " + (3 - failedRequests.getCount()) + " requests, all seen: " + allSeen);
        } finally {
            // stop(0) closes without waiting for open exchanges, and the finally runs even if an
            // await throws, so the port is always released.
            server.stop(0);
        }
    }

    /** Waits, at most 10 s, until the library's Logger has written this line. */
    private static void awaitLog(String line) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // ShadowLog keeps every Log call; Mediation is Logger's TAG, so only the SDK's lines are
        // searched, and a message must equal the line exactly.
        while (ShadowLog.getLogsForTag("Mediation").stream().noneMatch(item -> item.msg.equals(line))) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("not logged within 10 s: " + line);
            }
            // Scans every 10 ms, so a line logged at 35 ms is found on the scan at about 40 ms.
            Thread.sleep(10);
        }
    }

    /** A request as the mediation service sends it: the network's parameters and the user's consents. */
    private static AdRequestParams request(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments in pairs, a key at i and its value at i + 1, so ("appId", "app1",
        // "zoneId", "inter") gives {appId=app1, zoneId=inter}. An odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Every request gets the same immutable consents: GDPR given and CCPA denied.
        return new AdRequestParams(params, Map.of(PrivacyType.GDPR, ConsentStatus.GIVEN, PrivacyType.CCPA, ConsentStatus.DENIED));
    }

    /** Prints one line for each result that comes back, whichever listener it was handed as. */
    private static final class Print implements AdLoadListener, TokenListener, InterstitialLoadCallback,
            InterstitialShowCallback, RewardedLoadCallback, RewardedShowCallback, BannerAdListener,
            BannerAd.BannerReadyListener {
        private final String label;
        /**
         * Null until onBannerReady runs; adColony() reads it to attach the banner.
         */
        View view;

        Print(String label) {
            this.label = label;
        }

        private void say(String what) {
            System.out.println(label + ": " + what);
        }

        /**
         * onSuccess and onFailure answer AdLoadListener, the init callback.
         */
        @Override public void onSuccess() { say("initialized"); }
        @Override public void onFailure(AdapterErrorCode code, String message) { say("failed " + code + " (" + message + ")"); }
        @Override public void onTokenReceived(String token) { say("token " + token); }
        @Override public void onTokenError(TokenErrorCode code, String message) { say("no token " + code + " (" + message + ")"); }
        /**
         * One onLoaded serves interstitial, rewarded and banner loads, since all three interfaces
         * declare the same signature; the label is what tells them apart.
         */
        @Override public void onLoaded() { say("loaded"); }
        @Override public void onLoadFailed(LoadErrorCode code, String message) { say("load failed " + code + " (" + message + ")"); }
        /**
         * The onAd methods come from the show callbacks, while onClicked and onImpression below
         * come from BannerAdListener; both sets print the same words.
         */
        @Override public void onAdOpened() { say("opened"); }
        @Override public void onAdClicked() { say("clicked"); }
        @Override public void onAdImpression() { say("impression"); }
        @Override public void onAdClosed() { say("closed"); }
        @Override public void onShowFailed(ShowErrorCode code, String message) { say("show failed " + code + " (" + message + ")"); }
        /**
         * The amount is a String, so it prints as the network gave it.
         */
        @Override public void onRewarded(RewardedReward reward) { say("rewarded type '" + reward.getType() + "' amount " + reward.getAmount()); }
        @Override public void onClicked() { say("clicked"); }
        @Override public void onImpression() { say("impression"); }
        @Override public void onBannerFailed() { say("no banner view"); }

        @Override
        public void onBannerReady(View view) {
            this.view = view;
            // A view may have no LayoutParams before it is added to a parent, so size is optional.
            // Widths can be -1 for MATCH_PARENT or -2 for WRAP_CONTENT and print as they are, such
            // as -1x50.
            ViewGroup.LayoutParams size = view == null ? null : view.getLayoutParams();
            say("view " + (view == null ? "null" : view.getClass().getSimpleName())
                    + (size == null ? "" : " " + size.width + "x" + size.height));
        }
    }
}
