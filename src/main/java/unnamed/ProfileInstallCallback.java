/*
 * Receives the outcome of a baseline-profile install (the profile installer's diagnostics
 * callback role): a result code with its optional data, and the notice that the profile is
 * compressed.
 */
package unnamed;

import java.io.Serializable;

// Baseline-profile install result callback
public interface ProfileInstallCallback {
    void onInstallResult(int code, Serializable data);

    void onDiagnosticCompressed();
}
