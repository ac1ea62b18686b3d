/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final AchievementScreen screen;

  DialogDismissListener(AchievementScreen s) {
    screen = s;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
