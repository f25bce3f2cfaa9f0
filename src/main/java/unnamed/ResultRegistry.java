/*
 * Tracks activity-result requests by string key and routes each result to the callback registered
 * for that key. A result that arrives with no live launch is kept until a later register call.
 * launch is left to subclasses.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ResultRegistry {

    /**
     * requestCodeToKey and keyToRequestCode form a two-way map, so each key keeps one request code
     * across repeated register calls.
     */
    public final HashMap requestCodeToKey = new HashMap();

    public final HashMap keyToRequestCode = new HashMap();

    public final HashMap keyToContainers = new HashMap();

    /**
     * Holds keys whose launch is still awaiting a result. A result goes to the callback directly
     * only when its key is listed here.
     */
    public ArrayList launchedKeys = new ArrayList();

    public final transient HashMap keyToCallback = new HashMap();

    public final HashMap parsedPendingResults = new HashMap();

    /**
     * Holds raw code-plus-Intent results as Parcelables, to be parsed by the contract when a
     * callback registers. parsedPendingResults instead holds values that are already parsed.
     */
    public final Bundle pendingResults = new Bundle();

    public abstract void launch(int i, ResultContract resultContract, Object obj);

    public final boolean onActivityResult(int i, int i2, Intent intent) {
        // An unknown request code returns false, so the caller can treat the result as someone
        // else's.
        String str = (String) this.requestCodeToKey.get(i);
        if (str == null) {
            return false;
        }
        CallbackEntry callbackEntry = (CallbackEntry) this.keyToCallback.get(str);
        if (callbackEntry != null) {
            ResultCallback resultCallback = callbackEntry.callback;
            if (this.launchedKeys.contains(str)) {
                resultCallback.onResult(callbackEntry.contract.parseResult(i2, intent));
                // The key is removed after delivery, so a second result for the same code goes to
                // the pending store instead.
                this.launchedKeys.remove(str);
                return true;
            }
        }
        // No active callback: keep the raw result until one is registered.
        this.parsedPendingResults.remove(str);
        this.pendingResults.putParcelable(str, new ResultData(i2, intent));
        return true;
    }

    public final ResultLauncher register(String str, ResultContract resultContract, ResultCallback resultCallback) {
        HashMap hashMap = this.keyToRequestCode;
        if (((Integer) hashMap.get(str)) == null) {
            // Pick a random request code of at least 65536 that is not in use yet.
            RandomSource.Default.getClass();
            // nextInt(2147418112) yields 0 to 2147418111, and adding 65536 gives 65536 to
            // Integer.MAX_VALUE. This keeps codes clear of the 0 to 65535 range. The loop redraws
            // until it finds a code that is not in use.
            int nextInt = RandomSource.defaultRandom.getImpl().nextInt(2147418112);
            HashMap hashMap2;
            while (true) {
                Integer valueOf = Integer.valueOf(nextInt + 65536);
                hashMap2 = this.requestCodeToKey;
                if (!hashMap2.containsKey(valueOf)) {
                    break;
                }
                RandomSource.Default.getClass();
                nextInt = RandomSource.defaultRandom.getImpl().nextInt(2147418112);
            }
            hashMap2.put(Integer.valueOf(nextInt + 65536), str);
            hashMap.put(str, Integer.valueOf(nextInt + 65536));
        }
        // Registering again with the same key replaces the earlier callback and contract.
        this.keyToCallback.put(str, new CallbackEntry(resultCallback, resultContract));
        HashMap hashMap3 = this.parsedPendingResults;
        // A pending parsed value is delivered first, then a pending raw result parsed with the new
        // contract. Each is removed before delivery, so it reaches only one callback.
        if (hashMap3.containsKey(str)) {
            Object obj = hashMap3.get(str);
            hashMap3.remove(str);
            resultCallback.onResult(obj);
        }
        ResultData resultData = (ResultData) this.pendingResults.getParcelable(str);
        if (resultData != null) {
            this.pendingResults.remove(str);
            resultCallback.onResult((Object) resultContract.parseResult(resultData.resultCode, resultData.data));
        }
        return new ResultLauncher(this, str, resultContract);
    }
}
