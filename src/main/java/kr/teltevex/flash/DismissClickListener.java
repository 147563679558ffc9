package kr.teltevex.flash;

import android.content.DialogInterface;

/**
 * Dialog button listener. Kind 0 dismisses the dialog, logging an IllegalArgumentException instead
 * of letting it propagate; any other kind ignores the click.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(final int kind0) {
        super();
        kind = kind0;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        switch (kind) {
            case 0: {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            default: {
                break;
            }
        }
    }
}
