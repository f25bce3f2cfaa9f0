/*
 * Runs one of three actions, selected by kind. Kinds 0 and 1 scan the dispatcher's callback list c
 * from the end toward the start and take the last entry whose enabled flag is set. Kind 0 stores
 * that entry in the dispatcher's d field. Any other kind sets hasIoError on a DownloadState
 * target. Every branch returns Host.INSTANCE, and the info argument is never read.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ListIterator;

/** 查找最后一个启用的返回回调，或标记缓存写入出错 */
public final class BackPressedLambda extends LambdaBase
        implements Transform {
        public final byte kind;
        public final Object target;

        /**
         * The runtime type of target must match kind: an OnBackPressedDispatcher for kinds 0 and
         * 1, a DownloadState for any other kind. Otherwise the cast in invoke throws
         * ClassCastException.
         */
        public BackPressedLambda(Object target, byte kind) {
            super(1);
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final Object invoke(final Object info) {
            Object found = null;
            switch (kind) {
                case 0: {
                    final OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) target;
                    final BackStack callbacks = dispatcher.c;
                    // Starting the iterator at getSize() places it after the last element, so
                    // previous() walks from newest to oldest. For example, with [A enabled, B
                    // disabled] the scan sees B first, then picks A.
                    final ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                    while (iterator.hasPrevious()) {
                        final Object entry = iterator.previous();
                        if (((BackPressedEntry) entry).enabled) {
                            found = entry;
                            break;
                        }
                    }

                    // When no entry is enabled, found stays null, so d is cleared rather than
                    // kept.
                    dispatcher.d = (BackPressedEntry) found;
                    return Host.INSTANCE;
                }
                case 1: {
                    final BackStack callbacks = ((OnBackPressedDispatcher) target).c;
                    final ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                    while (iterator.hasPrevious()) {
                        final Object entry = iterator.previous();
                        if (((BackPressedEntry) entry).enabled) {
                            found = entry;
                            break;
                        }
                    }

                    BackPressedEntry lastEnabled = (BackPressedEntry) found;
                    return Host.INSTANCE;
                }
                default: {
                    final DownloadState state = (DownloadState) target;
                    final byte[] buffer = EmptyBytes.EMPTY;
                    state.hasIoError = true;
                    return Host.INSTANCE;
                }
            }
        }
}
