/*
 * The app's base fragment, on androidx Fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
