/*
 * One object serves many listener interfaces, and the kind byte fixed at construction picks which
 * branch each callback runs and what type target is cast to. Region picks store province, city and
 * district into one of three activities. Tab picks switch tabs or start another screen, and
 * refreshes reload a screen's data. find locates the first of several strings or characters in a
 * text, and the remaining callbacks adjust padding, accessibility or content insertion. If kind
 * and target's runtime type don't match, the cast throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.search.SearchBar;
import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MerchantMessageCenterActivity;
import com.normenex.huibujia.MerchantOrderMessageActivity;
import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.MerchantSessionListActivity;
import com.normenex.huibujia.MerchantSystemMessageActivity;
import com.normenex.huibujia.MerchantWalletActivity;
import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.MonthCouponActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.PickupPointEditActivity;
import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.PropertyHomeActivity;
import com.normenex.huibujia.ShopInfoEditActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class ActionDispatcher implements Transform, AccessibilityManager.TouchExplorationStateChangeListener, BottomNavListener, OnRefreshListener, RegionCallback, InsetsListener, ValueFilter, AppEventListener {
   /**
    * Selects the branch in the multi-way callbacks, and any value with no case of its own falls to
    * that method's default branch; commitContent, applyWindowInsets and invoke ignore it.
    */
   public final byte kind;

   /**
    * The object every callback acts on; for example it must be a MerchantWithdrawActivity when
    * kind is 13 and onRegionSelected fires.
    */
   public final Object target;

   public ActionDispatcher(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onRegionSelected(String province, String city, String district) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 13:
         MerchantWithdrawActivity withdrawActivity = (MerchantWithdrawActivity)target;
         Pattern phonePattern = MerchantWithdrawActivity.PHONE_PATTERN;
         withdrawActivity.balanceText = province;
         withdrawActivity.submitText = city;
         withdrawActivity.feeNote = AppUtils.lookupProvince(withdrawActivity, province);
         withdrawActivity.actualNote = AppUtils.lookupRegion(withdrawActivity, province, city, district);
         String regionText = MerchantWithdrawActivity.joinNonEmpty(province, city);
         withdrawActivity.regionView.setText(regionText);
         break;
      case 16:
         PickupPointEditActivity pickupActivity = (PickupPointEditActivity)target;
         pickupActivity.province = province;
         pickupActivity.city = city;
         pickupActivity.district = district;
         pickupActivity.refreshRegionText();
         break;
      default:
         PromoterApplyActivity promoterActivity = (PromoterApplyActivity)target;
         Pattern idCardPattern = PromoterApplyActivity.ID_CARD_PATTERN;
         promoterActivity.frontUrl = province;
         promoterActivity.backUrl = city;
         promoterActivity.idNumberCache = AppUtils.lookupProvince(promoterActivity, province);
         promoterActivity.nameCache = AppUtils.lookupRegion(promoterActivity, province, city, district);
         // Joined with no separator, so province "A" and city "B" display as "AB"; a fixed text
         // color follows.
         promoterActivity.bankAreaText.setText(province + city);
         promoterActivity.bankAreaText.setTextColor(-13421773);
      }

   }

   /**
    * The category picked in CategoryPickerDialog: kind 5 stores it on the merchant application,
    * any other kind (21) on the shop info form; the row then shows the name in the text colour.
    */
   @Override
   public final void onCategorySelected(int id, String name) {
      if (this.kind == 5) {
         MerchantApplyActivity applyActivity = (MerchantApplyActivity)this.target;
         applyActivity.categoryId = String.valueOf(id);
         applyActivity.categoryText.setText(name);
         applyActivity.categoryText.setTextColor(0xFF333333);
      } else {
         ShopInfoEditActivity shopActivity = (ShopInfoEditActivity)this.target;
         shopActivity.categoryId = id;
         shopActivity.categoryText.setText(name);
         shopActivity.categoryText.setTextColor(0xFF333333);
      }
   }

   @Override
   public final void onTabSelected(int tab) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 2:
         HomeActivity homeActivity = (HomeActivity)target;
         homeActivity.switchTab(tab);
         break;
      case 14:
         MineActivity mineActivity = (MineActivity)target;
         // Tab 4 does nothing, and any tab above 4 also falls through every test. Tabs 0 to 3 each
         // start a screen and finish this one, so it is not left on the back stack.
         if (tab != 4) {
            if (tab == 0) {
               Intent homeIntent = new Intent(mineActivity, HomeActivity.class);
               homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
               mineActivity.startActivity(homeIntent);
               mineActivity.finish();
            } else if (tab == 1) {
               mineActivity.startActivity(new Intent(mineActivity, MonthCouponActivity.class));
               mineActivity.finish();
            } else if (tab == 2) {
               mineActivity.startActivity(new Intent(mineActivity, NearbyActivity.class));
               mineActivity.finish();
            } else if (tab == 3) {
               mineActivity.startActivity(new Intent(mineActivity, MessageActivity.class));
               mineActivity.finish();
            }
         }
         break;
      default:
         ((PropertyHomeActivity)target).switchTab(tab);
      }

   }

   @Override
   public final Pair find(Object value, Integer start) {
      byte kind = this.kind;
      Object target = this.target;
      Pair result = null;
      switch(kind) {
      case 22:
         List candidates = (List)target;
         CharSequence text = (CharSequence)value;
         int startIndex = start;
         Pair match;
         search: {
            // A single candidate goes through StringSearch.indexOf instead of the
            // position-by-position scan below.
            if (candidates.size() == 1) {
               int size = candidates.size();
               if (size == 0) {
                  throw new NoSuchElementException("List is empty.");
               }

               if (size != 1) {
                  throw new IllegalArgumentException("List has more than one element.");
               }

               String candidate = (String)candidates.get(0);
               int index = StringsKt.indexOf(text, candidate, startIndex, false);
               if (index >= 0) {
                  match = new Pair(index, candidate);
               } else {
                  match = null;
               }
            } else {
               // A negative start is clamped to 0, and the scan runs from there toward
               // text.length() in range.step increments.
               IntProgression range = new IntRange(startIndex < 0 ? 0 : startIndex, text.length());
               boolean isString = text instanceof String;
               int step = range.getStep();
               int last = range.getLast();
               int position = range.getFirst();
               // A String text is compared with String.regionMatches, and any other CharSequence
               // is compared with StringSearch.regionMatches.
               if (isString) {
                  // An empty range, such as a start past the end of the text, gives null without
                  // trying any candidate.
                  if (step > 0 && position <= last || step < 0 && last <= position) {
                     while(true) {
                        Iterator iterator = candidates.iterator();
                        Object found;
                        String candidate;
                        // Candidates are tried in list order at each position, and the first one
                        // that matches whole wins. For example, ["ab", "abc"] against "abcd" at
                        // position 0 yields "ab".
                        do {
                           if (!iterator.hasNext()) {
                              found = null;
                              break;
                           }

                           found = iterator.next();
                           candidate = (String)found;
                        } while(!candidate.regionMatches(0, (String)text, position, candidate.length()));

                        String foundString = (String)found;
                        if (foundString != null) {
                           match = new Pair(position, foundString);
                           break search;
                        }

                        // Tested before stepping, so the scan ends exactly at last and never steps
                        // past it.
                        if (position == last) {
                           break;
                        }

                        position += step;
                     }

                     match = null;
                  } else {
                     match = null;
                  }
               } else if (step > 0 && position <= last || step < 0 && last <= position) {
                  while(true) {
                     Iterator iterator = candidates.iterator();
                     Object found;
                     String candidate;
                     do {
                        if (!iterator.hasNext()) {
                           found = null;
                           break;
                        }

                        found = iterator.next();
                        candidate = (String)found;
                     } while(!StringsKt.regionMatches(candidate, 0, text, position, candidate.length(), false));

                     String foundString = (String)found;
                     if (foundString != null) {
                        match = new Pair(position, foundString);
                        break search;
                     }

                     if (position == last) {
                        break;
                     }

                     position += step;
                  }

                  match = null;
               } else {
                  match = null;
               }
            }
         }

         // Turns (index, matched string) into (index, length); for example, "ab" found at 5
         // becomes (5, 2).
         if (match != null) {
            Object matchIndex = match.getFirst();
            Integer matchLength = ((String)match.getSecond()).length();
            result = new Pair(matchIndex, matchLength);
         }

         return result;
      default:
         char[] chars = (char[])target;
         int anyIndex = StringsKt.indexOfAny((CharSequence)value, chars, start, false);
         if (anyIndex >= 0) {
            // A single character always matches, so the length is always 1.
            result = new Pair(anyIndex, 1);
         }

         return result;
      }
   }

   /**
    * Forwards content committed by an input method to the ContentTarget, and returns true only
    * when ViewCompat.performReceiveContent returns null. On API 25 and above with bit 1 of flags set,
    * permission is requested first. If that request throws, the error is logged and false is
    * returned without forwarding anything.
    */
   public final boolean commitContent(InputContentInfoCompat holder, int flags, Bundle extras) {
      View contentTarget = (View)this.target;
      if (Build.VERSION.SDK_INT >= 25) {
         if ((flags & 1) != 0) {
            try {
               holder.requestPermission();
            } catch (Exception e) {
               Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
               return false;
            }

            Parcelable payload = (Parcelable)holder.unwrap();
            if (extras == null) {
               extras = new Bundle();
            } else {
               // Copies the caller's Bundle, so putting the payload does not change the Bundle the
               // caller passed in.
               extras = new Bundle(extras);
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", payload);
         }
      }

      InputContentInfoCompat info = holder;
      // The ClipData carries the description and content URI. The link URI and extras are set on
      // the builder separately.
      ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
      ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
      Uri uri = info.getLinkUri();
      builder.setLinkUri(uri);
      builder.setExtras(extras);
      return ViewCompat.performReceiveContent(contentTarget, builder.build()) == null;
   }

   @Override
   public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
      ((LinearLayout)this.target).setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
      return insets;
   }

   @Override
   public final Object invoke(Object value) {
      Object text;
      if (value == this.target) {
         text = "(this Collection)";
      } else {
         text = String.valueOf(value);
      }

      return text;
   }

   @Override
   public final void onRefresh(RefreshLayout layout) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 7:
         MerchantMessageCenterActivity messageCenterActivity = (MerchantMessageCenterActivity)target;
         messageCenterActivity.buildMenuCards();
         break;
      case 8:
         MerchantOrderMessageActivity orderMessageActivity = (MerchantOrderMessageActivity)target;
         orderMessageActivity.loadOrders();
         break;
      case 9:
         MerchantReceiptActivity receiptActivity = (MerchantReceiptActivity)target;
         receiptActivity.loadReceipts();
         break;
      case 10:
         MerchantSessionListActivity sessionListActivity = (MerchantSessionListActivity)target;
         sessionListActivity.loadSessions();
         break;
      case 11:
         MerchantSystemMessageActivity systemMessageActivity = (MerchantSystemMessageActivity)target;
         systemMessageActivity.loadMessages();
         break;
      case 12:
         MerchantWalletActivity walletActivity = (MerchantWalletActivity)target;
         HttpApi.submitForm("/api/merchant/wallet/info", null, new MerchantWalletCallback(walletActivity, (byte)0));
         HttpApi.submitForm("/api/merchant/wallet/bank-info", null, new MerchantWalletCallback(walletActivity, (byte)1));
         walletActivity.loadWithdrawRecords();
         break;
      default:
         PaymentRecordsActivity recordsActivity = (PaymentRecordsActivity)target;
         recordsActivity.loadRecords();
      }

   }

   @Override
   public final void onTouchExplorationStateChanged(boolean enabled) {
      byte kind = this.kind;
      Object target = this.target;
      if (kind != 1) {
         View searchBar = (SearchBar)target;
         searchBar.setFocusableInTouchMode(enabled);
      } else {
         Refreshable refreshable = (Refreshable)target;
         TextView editText = refreshable.editText;
         // Nothing happens when the edit text is null or its input type is nonzero. Otherwise the
         // end icon gets accessibility importance 2 while touch exploration is on and 1 while it
         // is off.
         if (editText != null) {
            if (editText.getInputType() == 0) {
               CheckableImageButton endIconView = refreshable.endIconView;
               int importance;
               if (enabled) {
                  importance = 2;
               } else {
                  importance = 1;
               }

               WeakHashMap viewMap = ViewRegistry.views;
               ViewCompat.setImportantForAccessibility(endIconView, importance);
            }
         }
      }

   }
}
