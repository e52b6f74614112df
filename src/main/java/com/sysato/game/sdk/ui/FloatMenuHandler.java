/*
 * Handles messages on the looper it is built with. For message code 3 it takes the serializable
 * PictureData stored under "pic" and sets its bitmap on the menu's pictureView.
 */
package com.sysato.game.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.sysato.game.sdk.modules.PictureData;

class FloatMenuHandler extends Handler {
   final FloatMenuView menuView;

   FloatMenuHandler(FloatMenuView menuView, Looper looper) {
      super(looper);
      this.menuView = menuView;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 3:
         // Shows the delivered picture in the menu's picture view.
         PictureData picture = (PictureData)message.getData().getSerializable("pic");
         this.menuView.pictureView.setImageBitmap(picture.bitmap);
      default:
      }
   }
}
