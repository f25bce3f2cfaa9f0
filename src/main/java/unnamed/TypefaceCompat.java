/*
 * Builds typefaces from font info and caches the results. A platform-specific implementation is
 * chosen once when the class loads and handles resource fonts. Provider fonts first try a named
 * system family. After that they try a shared cache keyed by authority and style, then load either
 * on the calling thread (with an optional timeout) or in the background. Background loads for the
 * same key are merged so that one load serves every waiting caller. Every typeface that is
 * available immediately is also stored in fontCache under a key built from the resource.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceCompat {
   public static TypefaceImpl impl;
   /**
    * Holds up to 16 entries keyed by createCacheKey; it is separate from FontCache.cache, which is
    * keyed by authority and style.
    */
   public static final LruCache fontCache = new LruCache(16);

   static {
      // The highest matching API level wins. Below 26, the code falls back to the legacy
      // implementation when the API 24 implementation found no private methods.
      int sdkInt = Build.VERSION.SDK_INT;
      if(sdkInt >= 29) {
         impl = new TypefaceApi29Impl();
      } else if(sdkInt >= 28) {
         impl = new TypefaceApi28Impl();
      } else if(sdkInt >= 26) {
         impl = new TypefaceApi26Impl();
      } else if(TypefaceApi24Impl.privateMethods == null) {
         Log.w("TypefaceCompatApi24Impl", "Unable to collect necessary private methods.Fallback to legacy implementation.");
         impl = new TypefaceLegacyImpl();
      } else {
         impl = new TypefaceApi24Impl();
      }
   }

   public static Typeface createFromFontInfo(Context context, FontInfo fontInfo, Resources resources, int resId, String path, int cookie, int style, FontCallback callback, boolean useProviderFlags) {
      Typeface typeface;
      if(fontInfo instanceof ProviderFontInfo) {
         ProviderFontInfo providerInfo = (ProviderFontInfo)fontInfo;
         String familyName = providerInfo.familyName;
         typeface = null;
         Typeface systemTypeface;
         // A non-empty family name is tried as a system font first. A result equal to the default
         // typeface means the family was not found, so it is treated as absent.
         if(familyName != null && !familyName.isEmpty()) {
            systemTypeface = Typeface.create(familyName, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            if(systemTypeface == null || systemTypeface.equals(defaultTypeface)) {
               systemTypeface = null;
            }
         } else {
            systemTypeface = null;
         }

         if(systemTypeface != null) {
            if(callback != null) {
               (new Handler(Looper.getMainLooper())).post(new ActionRunnable(callback, systemTypeface, (byte)11));
            }
            return systemTypeface;
         }

         boolean blocking;
         // With provider flags, a flags value of 0 means blocking; without them, the call blocks
         // only when there is no callback. For example, flags of 1 with useProviderFlags gives an
         // async load even when the callback is null.
         if(useProviderFlags) {
            blocking = providerInfo.flags == 0;
         } else {
            blocking = callback == null;
         }

         int timeout;
         if(useProviderFlags) {
            // A timeout of -1 means no time limit, and it is always -1 when provider flags are not
            // used.
            timeout = providerInfo.timeoutMs;
         } else {
            timeout = -1;
         }

         Handler handler = new Handler(Looper.getMainLooper());
         FontResultWrapper resultWrapper = new FontResultWrapper(callback);
         FontProviderRequest request = providerInfo.request;
         TaggedHandler taggedHandler = new TaggedHandler(resultWrapper, handler, (byte)5, false);
         if(blocking) {
            LruCache sharedCache = FontCache.cache;
            StringBuilder keyBuilder = new StringBuilder();
            // Builds a key such as authority "a" with style 1 giving "a-1". Both the blocking and
            // async paths use this format, so they share cache entries.
            keyBuilder.append(request.authority);
            keyBuilder.append("-");
            keyBuilder.append(style);
            String key = keyBuilder.toString();
            Typeface cached = (Typeface)FontCache.cache.get(key);
            if(cached != null) {
               handler.post(new TypefaceCallbackRunnable(resultWrapper, cached, (byte)3));
               typeface = cached;
            } else if(timeout == -1) {
               FontLoadResult result = FontCache.loadFont(key, context, request, style);
               taggedHandler.postTypefaceResult(result);
               typeface = result.typeface;
            } else {
               // The mode-0 callable lets load errors escape, and they are rethrown here inside a
               // RuntimeException. A timeout is turned into an InterruptedException so that it
               // reaches the same catch as an interruption.
               FontLoadCallable loader = new FontLoadCallable(key, context, request, style, (byte)0);
               try {
                  Future future = FontCache.executor.submit(loader);
                  Object value;
                  try {
                     value = future.get((long)timeout, TimeUnit.MILLISECONDS);
                  } catch (ExecutionException e) {
                     throw new RuntimeException(e);
                  } catch (InterruptedException e) {
                     throw e;
                  } catch (TimeoutException e) {
                     throw new InterruptedException("timeout");
                  }

                  FontLoadResult result = (FontLoadResult)value;
                  taggedHandler.postTypefaceResult(result);
                  typeface = result.typeface;
               } catch (InterruptedException e) {
                  // On a timeout or interruption, -3 is posted to the result wrapper. The typeface
                  // stays null, so nothing is cached and null is returned.
                  Handler replyHandler = (Handler)taggedHandler.secondary;
                  FontResultWrapper wrapper = (FontResultWrapper)taggedHandler.primary;
                  replyHandler.post(new PositionRunnable(wrapper, -3));
               }
            }
         } else {
            LruCache sharedCache = FontCache.cache;
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(request.authority);
            keyBuilder.append("-");
            keyBuilder.append(style);
            String key = keyBuilder.toString();
            Typeface cached = (Typeface)FontCache.cache.get(key);
            if(cached != null) {
               handler.post(new TypefaceCallbackRunnable(resultWrapper, cached, (byte)3));
               typeface = cached;
            } else {
               FontRequestCallback requestCallback = new FontRequestCallback(taggedHandler, (byte)0);
               Object lock = FontCache.lock;
               synchronized(lock) {
                  ArrayList pendingList = (ArrayList)FontCache.pending.getOrDefault(key, null);
                  if(pendingList != null) {
                     // A request for this font is already running; wait for its result
                     pendingList.add(requestCallback);
                     return null;
                  }

                  // This is the first request for the key. The list is registered under the lock
                  // before loading starts, so callers that arrive at the same time join it instead
                  // of starting a second load.
                  ArrayList callbacks = new ArrayList();
                  callbacks.add(requestCallback);
                  FontCache.pending.put(key, callbacks);
               }

               // The mode-1 callable catches any Throwable and returns a -3 result, so the worker
               // always gets a result object.
               FontLoadCallable loader = new FontLoadCallable(key, context, request, style, (byte)1);
               ThreadPoolExecutor executor = FontCache.executor;
               FontRequestCallback doneCallback = new FontRequestCallback(key, (byte)1);
               Handler replyHandler;
               // Replies go to the current thread's looper, or to the main looper when the thread
               // has none.
               if(Looper.myLooper() == null) {
                  replyHandler = new Handler(Looper.getMainLooper());
               } else {
                  replyHandler = new Handler();
               }

               FontRequestWorker worker = new FontRequestWorker();
               worker.task = loader;
               worker.callback = doneCallback;
               worker.handler = replyHandler;
               executor.execute(worker);
            }
         }
      } else {
         // Any FontInfo that is not a ProviderFontInfo is cast to ResourceFontInfo, and another
         // subtype would throw ClassCastException. A null result is reported to the callback as
         // -3.
         typeface = impl.createFromResource(context, (ResourceFontInfo)fontInfo, resources, style);
         if(callback != null) {
            if(typeface != null) {
               (new Handler(Looper.getMainLooper())).post(new ActionRunnable(callback, typeface, (byte)11));
            } else {
               callback.postResult(-3);
            }
         }
      }

      // Async requests leave typeface null, so only results that are available immediately are
      // cached here.
      if(typeface != null) {
         fontCache.put(createCacheKey(resources, resId, path, cookie, style), typeface);
      }

      return typeface;
   }

   public static String createCacheKey(Resources resources, int resId, String path, int cookie, int style) {
      // With package "p", path "f.ttf", cookie 0, resId 5 and style 1, the key is "p-f.ttf-0-5-1".
      StringBuilder builder = new StringBuilder(resources.getResourcePackageName(resId));
      builder.append('-');
      builder.append(path);
      builder.append('-');
      builder.append(cookie);
      builder.append('-');
      builder.append(resId);
      builder.append('-');
      builder.append(style);
      return builder.toString();
   }
}
