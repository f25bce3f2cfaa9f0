/*
 * Fixed set of six fee kinds. Each one bundles a key string, title and icon resources, a color
 * int, three meter-related string resources and an input key. Water, electric and gas have meter
 * resources and input keys; heating, rent and property use 0 and "". fromKey turns a key into its
 * instance, and getActivityClass turns a key into the screen that handles it.
 */
package unnamed;

import com.normenex.huibujia.HeatFeeActivity;
import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.PropertyFeeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RentFeeActivity;

public final class FeeType {
   public static final FeeType WATER = new FeeType("water", R.string.water_fee_title, R.drawable.bg_water_icon, -12666493, R.string.water_fee_meter_label, R.string.water_fee_meter_hint, R.string.water_fee_amount_hint, "water_no");
   public static final FeeType ELECTRIC = new FeeType("electric", R.string.electric_fee_title, R.drawable.bg_electric_icon, -1531077, R.string.electric_fee_meter_label, R.string.electric_fee_meter_hint, R.string.electric_fee_amount_hint, "electric_no");
   public static final FeeType GAS = new FeeType("gas", R.string.gas_fee_title, R.drawable.bg_gas_icon, -1746294, R.string.gas_fee_meter_label, R.string.gas_fee_meter_hint, R.string.gas_fee_amount_hint, "gas_no");
   /**
    * 0 for the three meter resources and an empty input key: this kind has no meter input. Rent
    * and property below are built the same way.
    */
   public static final FeeType HEATING = new FeeType("heating", R.string.heat_fee_title, R.drawable.bg_heat_icon, -1012666, 0, 0, 0, "");
   public static final FeeType PROPERTY;
   public static final FeeType RENT;
   public final String key;
   public final int titleRes;
   public final int iconRes;
   public final int colorValue;
   public final int meterLabelRes;
   public final int meterHintRes;
   public final int amountHintRes;
   public final String inputKey;

   static {
      // Static blocks and field initializers run in source order, so all six instances are set
      // before any method of the class can be called from outside.
      RENT = new FeeType("rent", R.string.rent_fee_title, R.drawable.bg_rent_icon, -7640075, 0, 0, 0, "");
      PROPERTY = new FeeType("property", R.string.property_fee_title, R.drawable.bg_property_icon, -10785803, 0, 0, 0, "");
   }

   public FeeType(String key, int titleRes, int iconRes, int colorValue, int meterLabelRes, int meterHintRes, int amountHintRes, String inputKey) {
      this.key = key;
      this.titleRes = titleRes;
      this.iconRes = iconRes;
      this.colorValue = colorValue;
      this.meterLabelRes = meterLabelRes;
      this.meterHintRes = meterHintRes;
      this.amountHintRes = amountHintRes;
      this.inputKey = inputKey;
   }

   public static Class getActivityClass(String type) {
      // Water, electric and gas share MeterFeeActivity; the other three each have their own
      // screen. Any other key, null included, returns null. Calling equals on the literal means a
      // null argument does not throw.
      return !"water".equals(type) && !"electric".equals(type) && !"gas".equals(type)?("heating".equals(type)?HeatFeeActivity.class:("rent".equals(type)?RentFeeActivity.class:("property".equals(type)?PropertyFeeActivity.class:null))):MeterFeeActivity.class;
   }

   public static FeeType fromKey(String type) {
      // Unlike getActivityClass, an unknown or null key falls back to WATER: "gas" gives GAS, and
      // "abc" gives WATER.
      return "electric".equals(type)?ELECTRIC:("gas".equals(type)?GAS:("heating".equals(type)?HEATING:("rent".equals(type)?RENT:("property".equals(type)?PROPERTY:WATER))));
   }
}
