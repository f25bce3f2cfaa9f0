/*
 * The signed-in user's session as a value: the token (null when signed out).
 */
package unnamed;

public final class UserInfo {

    public String token;
}
