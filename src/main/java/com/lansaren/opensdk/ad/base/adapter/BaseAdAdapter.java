/*
 * Base for one network adapter bound to a single AdKey. A subclass supplies loadAdInternal and
 * destroyAd and reports network events through the notify methods. Those methods update the loaded
 * and loading flags and then forward the event to the listener set by the owning cache group.
 * loadAd raises isLoading, and only a load result clears it. While no listener is set, events are
 * dropped, but the flags still change.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;

import com.lansaren.opensdk.ad.base.listener.BaseAdListener;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.PlatformParameters;

/**
 * Base of every network adapter: one ad key, its load state, and the notify calls that hand the
 * network's callbacks on to the cache group's listener.
 */
public abstract class BaseAdAdapter {
    /**
     * Takes the runtime subclass's simple name, so log lines name the concrete adapter.
     */
    protected String TAG = getClass().getSimpleName();
    protected final Context mContext;
    private final AdKey mAdKey;
    private PlatformParameters mParameters;
    private BaseAdListener mListener;
    protected boolean mAdLoaded = false;
    protected boolean isLoading = false;

    public BaseAdAdapter(Context context, AdKey adKey) {
        mContext = context;
        mAdKey = adKey;
    }

    public AdKey getAdKey() {
        return mAdKey;
    }

    public void setParameters(PlatformParameters parameters) {
        mParameters = parameters;
    }

    public void setListener(BaseAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // Set before loadAdInternal runs. A subclass that reports its result synchronously clears
        // the flag inside that call, and setting it afterwards would leave the adapter stuck as
        // loading.
        isLoading = true;
        loadAdInternal();
    }

    protected abstract void loadAdInternal();

    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    public boolean isAdLoading() {
        return isLoading;
    }

    public void destroy() {
        destroyAd();
    }

    protected abstract void destroyAd();

    protected void notifyOnAdLoaded() {
        isLoading = false;
        // The flags change before the listener runs, so a listener that checks isAdLoaded or
        // isAdLoading sees the new state.
        mAdLoaded = true;
        if (mListener != null) {
            mListener.onAdLoaded(this);
        }
    }

    protected void notifyOnAdFailedLoad(int errorCode) {
        isLoading = false;
        // A failed load also clears mAdLoaded, so an adapter that was loaded counts as not loaded
        // after its next load fails.
        mAdLoaded = false;
        if (mListener != null) {
            mListener.onAdFailedLoad(this, errorCode);
        }
    }

    protected void notifyOnAdShowed() {
        if (mListener != null) {
            mListener.onAdShowed(this);
        }
    }

    protected void notifyOnImpression() {
        if (mListener != null) {
            mListener.onImpression(this);
        }
    }

    protected void notifyOnAdClicked() {
        if (mListener != null) {
            mListener.onAdClicked(this);
        }
    }

    protected void notifyOnAdClosed() {
        if (mListener != null) {
            mListener.onAdClosed(this);
        }
    }

    protected void notifyOnRewarded() {
        if (mListener != null) {
            mListener.onRewarded(this);
        }
    }
}
