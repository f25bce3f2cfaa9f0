/*
 * Swaps the edit text held in a TextInputLayoutState, moving the shared text watcher from the old
 * field to the new one and letting the delegate attach to it.
 */
package unnamed;

public final class EditTextAttacher
{
	public final TextInputLayoutState state;
	public EditTextAttacher(final TextInputLayoutState state) {
		this.state = state;
	}

	public final void setEditText(final EditTextProvider provider) {
		final EditTextWatcher v = this.state.editTextWatcher;
		// The same instance, including both being null, means there is nothing to do.
		if (this.state.editText == provider.getEditText()) {
			return;
		}
		if (this.state.editText != null) {
			this.state.editText.removeTextChangedListener(v);
			// Only a focus listener belonging to the delegate is cleared; any other listener
			// stays.
			if (this.state.editText.getOnFocusChangeListener() == this.state.getDelegate().getFocusListener()) {
				this.state.editText.setOnFocusChangeListener(null);
			}
		}
		this.state.editText = provider.getEditText();
		if (this.state.editText != null) {
			this.state.editText.addTextChangedListener(v);
		}
		this.state.getDelegate().attachEditText(this.state.editText);
		this.state.updateFocusListeners(this.state.getDelegate());
	}
}
