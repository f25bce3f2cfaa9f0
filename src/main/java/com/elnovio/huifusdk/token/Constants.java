/*
 * Empty final class in the token package; it declares no members.
 */
package com.elnovio.huifusdk.token;

public final class Constants {
}
