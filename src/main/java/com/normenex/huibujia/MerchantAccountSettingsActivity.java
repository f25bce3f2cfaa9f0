/*
 * Merchant account settings: declared here with what other files use (the logout confirm dialog
 * clears the session from it); the merchant area's later issue builds the screen.
 */
package com.normenex.huibujia;

import unnamed.BaseActivity;

public class MerchantAccountSettingsActivity extends BaseActivity {
}
