/*
 * Bridges an i-mobile interstitial spot into AdMob's custom-event interstitial mediation.
 * requestInterstitialAd reads three ids from the server parameter JSON, registers the spot,
 * installs a listener that forwards each SDK callback to the AdMob listener, and starts loading.
 * showInterstitial and destroy then act on the activity and spot id saved by that request, so the
 * request must have run first.
 */
import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import org.json.JSONException;
import org.json.JSONObject;

//이모바일 - 어드몹 미디에이션 코드
public class NBiMobileInterstitialAdmobMediation implements
        CustomEventInterstitial {
    /**
     * Set by requestInterstitialAd and read later by showInterstitial and destroy; spotid also
     * keys the SDK listener and the start and stop calls.
     */
    Activity activity;
    String spotid;

    @Override
    public void requestInterstitialAd(
            final CustomEventInterstitialListener listener, Activity activity,
            String label, String serverParameter,
            MediationAdRequest mediationAdRequest, Object customEventExtra) {
        if (mediationAdRequest.isTesting()) {
            // 테스트 중에 수행 할 경우
        }

        String publisherid;
        String mediaid;

        // serverParameter must be a JSON object such as
        // {"publisherid":"p","mediaid":"m","spotid":"s"}; a malformed string or any missing key
        // reports failure to AdMob and returns before anything is registered.
        try {
            JSONObject json = new JSONObject(serverParameter);
            publisherid = json.getString("publisherid");
            mediaid = json.getString("mediaid");
            spotid = json.getString("spotid");
        } catch (JSONException e) {
            listener.onFailedToReceiveAd();
            return;
        }

        this.activity = activity;

        ImobileSdkAd.registerSpot(activity, publisherid, mediaid, spotid); // 스팟 등록

        ImobileSdkAd.setImobileSdkAdListener(spotid, new ImobileSdkAdListener() {

            @Override
            public void onAdReadyCompleted() {
                // 광고 준비 완료
                listener.onReceivedAd();
            }

            // On failure the spot is stopped first, and only then is AdMob told that no ad
            // arrived.
            @Override
            public void onFailed(FailNotificationReason reason) {
                // 실패
                ImobileSdkAd.stop(spotid);
                listener.onFailedToReceiveAd();
            }

            @Override
            public void onAdShowCompleted() {
                // 광고 표시
                listener.onPresentScreen();
            }

            @Override
            public void onAdCliclkCompleted() {
                // 광고 클릭
                listener.onLeaveApplication();
            }

            @Override
            public void onAdCloseCompleted() {
                // 광고를 닫습니다.
                listener.onDismissScreen();
            }
        });

        // Loading starts only after the listener is set, so the ready or failed callback for this
        // spot reaches AdMob.
        ImobileSdkAd.start(spotid); // 광고 검색 시작
    }

    @Override
    public void showInterstitial() {
        ImobileSdkAd.showAd(activity, spotid); // 전면 광고 표시
    }

    @Override
    public void destroy() {
        ImobileSdkAd.stop(spotid);
        ImobileSdkAd.activityDestory();
    }
}
