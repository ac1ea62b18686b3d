/*
 * Holds the contents of an alert dialog and builds its window from them. Setters on the dialog
 * store title, message, icon, custom title and up to three buttons here, then installContent, run
 * from the dialog's onCreate, inflates the layout and applies them. Title, message and icon
 * setters also update the live views once installContent has found them. Button text is read only
 * during installContent, so buttons must be set before the dialog is first shown. Each button
 * shares one click listener that sends the stored button message and then a message built from
 * code 1 and the dialog to the handler.
 */
package com.bridero.speed.components;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.race_mm2.R;

public final class AlertController {
	/**
	 * Static and read by every installContent call, so changing it affects every dialog built
	 * afterwards.
	 */
	public static int layout = R.layout.huz_alert_dialog;
	private final Context context;
	private final Window window;
	final DialogInterface dialog;
	Handler handler;
	private CharSequence title;
	private CharSequence message;
	private View view;
	private int viewLeft;
	private int viewTop;
	private int viewRight;
	private int viewBottom;
	private boolean viewSpecified = false;
	private CharSequence positiveText;
	Message positiveMessage;
	Button positiveButton;
	private CharSequence negativeText;
	Message negativeMessage;
	Button negativeButton;
	private CharSequence neutralText;
	Message neutralMessage;
	Button neutralButton;
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	private int iconId = 0;
	private Drawable icon;
	private View customView;
	protected boolean inverseBackground;
	/**
	 * One listener serves all three buttons and tells them apart by comparing the clicked view
	 * with the stored button fields.
	 */
	View.OnClickListener clickListener = new ButtonClickListener(this);

	public AlertController(Context context, DialogInterface dialog, Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
		handler = new DialogHandler(dialog);
	}

	/**
	 * Stretches the only visible button: -1 is MATCH_PARENT, gravity 1 is CENTER_HORIZONTAL and
	 * visibility 8 is GONE for both spacers. The cast requires the button to sit in a
	 * LinearLayout.
	 */
	private void centerButton(Button button) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		layoutParams.width = -1;
		layoutParams.gravity = 1;
		layoutParams.weight = 0.5F;
		button.setLayoutParams(layoutParams);
		window.findViewById(R.id.leftSpacer).setVisibility(8);
		window.findViewById(R.id.rightSpacer).setVisibility(8);
	}

	/**
	 * Depth-first search that walks each group's children from last to first and stops at the
	 * first view that reports itself as a text editor.
	 */
	private static boolean hasEditableChild(View candidate) {
		if (candidate.onCheckIsTextEditor())
			return true;
		if (candidate instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) candidate;
			for (int i = viewGroup.getChildCount(); i > 0;) {
				i--;
				if (hasEditableChild(viewGroup.getChildAt(i)))
					return true;
			}
		}
		return false;
	}

	/**
	 * Uses the DialogInterface codes -1 positive, -2 negative and -3 neutral. Returns null for any
	 * other code, and also before installContent has assigned the button fields.
	 */
	public final Button getButton(int whichButton) {
		switch (whichButton) {
		case -1:
			return positiveButton;

		case -2:
			return negativeButton;

		case -3:
			return neutralButton;
		}
		return null;
	}

	public final void installContent() {
		// Feature 1 is FEATURE_NO_TITLE; it has to be requested before setContentView or the
		// window throws.
		window.requestFeature(1);
		// Flag 0x20000 is FLAG_ALT_FOCUSABLE_IM. It is set unless the stored view contains a text
		// editor.
		if (view == null || !hasEditableChild(view))
			window.setFlags(0x20000, 0x20000);
		window.setContentView(layout);
		LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
		messageView = (TextView) window.findViewById(R.id.message);
		if (messageView != null)
			if (message != null)
				messageView.setText(message);
			else
				contentPanel.setVisibility(8);
		// Bit mask of visible buttons: positive 1, negative 2, neutral 4. Only negative plus
		// neutral gives 6, so no button is centered; only negative gives 2, which centers it.
		int visibleButtons = 0;
		positiveButton = (Button) window.findViewById(R.id.button1);
		positiveButton.setOnClickListener(clickListener);
		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(8);
		} else {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(0);
			visibleButtons = 1;
		}
		negativeButton = (Button) window.findViewById(R.id.button2);
		negativeButton.setOnClickListener(clickListener);
		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(8);
		} else {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(0);
			visibleButtons |= 2;
		}
		neutralButton = (Button) window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(clickListener);
		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(8);
		} else {
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(0);
			visibleButtons |= 4;
		}
		// A single visible button is stretched across the panel.
		if (visibleButtons == 1)
			centerButton(positiveButton);
		else if (visibleButtons == 2)
			centerButton(negativeButton);
		else if (visibleButtons == 4)
			centerButton(neutralButton);
		boolean hasButtons = visibleButtons != 0;
		LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
		// A custom title is added to the top panel and the whole standard title template is
		// hidden, so title and icon are ignored.
		if (customView != null) {
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
			topPanel.addView(customView, layoutParams);
			window.findViewById(R.id.title_template).setVisibility(8);
		} else {
			boolean hasTitle = !TextUtils.isEmpty(title);
			iconView = (ImageView) window.findViewById(R.id.icon);
			if (hasTitle) {
				titleView = (TextView) window.findViewById(R.id.alertTitle);
				titleView.setText(title);
				// Icon order: a positive resource id first, then a drawable. With neither and an
				// id of 0, the icon's padding is copied to the title so the text keeps its indent,
				// and the icon is hidden.
				if (iconId > 0)
					iconView.setImageResource(iconId);
				else if (icon != null)
					iconView.setImageDrawable(icon);
				else if (iconId == 0) {
					titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(), iconView.getPaddingBottom());
					iconView.setVisibility(8);
				}
			} else {
				window.findViewById(R.id.title_template).setVisibility(8);
				iconView.setVisibility(8);
			}
		}
		View buttonPanel = window.findViewById(R.id.buttonPanel);
		if (!hasButtons)
			buttonPanel.setVisibility(8);
	}

	/**
	 * A listener is wrapped in a handler message whose what is the button code and whose obj is
	 * the listener; an explicit message wins over a listener. A code other than -1, -2 or -3
	 * throws.
	 */
	public final void setButton(int whichButton, CharSequence text, android.content.DialogInterface.OnClickListener listener, Message msg) {
		if (msg == null && listener != null)
			msg = handler.obtainMessage(whichButton, listener);
		switch (whichButton) {
		case -1:
			positiveText = text;
			positiveMessage = msg;
			return;

		case -2:
			negativeText = text;
			negativeMessage = msg;
			return;

		case -3:
			neutralText = text;
			neutralMessage = msg;
			return;
		}
		throw new IllegalArgumentException("Button does not exist");
	}

	/**
	 * Before installContent iconView is null, so only the field is set and the drawable is applied
	 * while building the title.
	 */
	public final void setIcon(Drawable drawable) {
		icon = drawable;
		if (iconView != null && icon != null)
			iconView.setImageDrawable(icon);
	}

	public final void setCustomTitle(View titleView) {
		customView = titleView;
	}

	/**
	 * Stores the view and its four padding values.
	 */
	public final void setViewWithPadding(View view, int left, int top, int right, int bottom) {
		this.view = view;
		viewSpecified = true;
		viewLeft = left;
		viewTop = top;
		viewRight = right;
		viewBottom = bottom;
	}

	public final void setTitle(CharSequence text) {
		title = text;
		if (titleView != null)
			titleView.setText(text);
	}

	public final void setInverseBackgroundForced(boolean forced) {
		inverseBackground = forced;
	}

	public final void setMessage(CharSequence text) {
		message = text;
		if (messageView != null)
			messageView.setText(text);
	}

	public final void setView(View view) {
		this.view = view;
		viewSpecified = false;
	}
}
