/*
 * Stand-in for androidx.appcompat.app.MyAlertDialog: the app's build rewrites AlertDialog into a copy with
 * a factory hook (Builder.createDialog) so the pop-up centre's dialogs can subclass it. Here it is
 * an appcompat AlertDialog whose Builder keeps what it is given and applies it to the dialog createDialog
 * makes.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MyAlertDialog extends AlertDialog {

    protected MyAlertDialog(Context context) {
        super(context);
    }

    protected MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        private Drawable icon;
        private int iconId;
        private View view;
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
        private DialogInterface.OnDismissListener onDismissListener;
        private boolean cancelable = true;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private int checkedItem = -1;
        private boolean singleChoice;
        private boolean[] checkedItems;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.theme = themeResId;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        private Builder button(int index, CharSequence text, DialogInterface.OnClickListener listener) {
            buttonTexts[index] = text;
            buttonListeners[index] = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(0, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(0, context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(1, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(1, context.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(2, text, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(2, context.getText(textId), listener);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItems(context.getResources().getTextArray(itemsId), listener);
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            this.checkedItem = checkedItem;
            this.singleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.items = items;
            this.checkedItems = checkedItems;
            this.multiChoiceListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItems(context.getResources().getTextArray(itemsId), checkedItems, listener);
        }

        /** Makes the dialog that create() fills in; subclasses return their own type. */
        protected MyAlertDialog createDialog(Context context, int theme) {
            return new MyAlertDialog(context, theme);
        }

        public MyAlertDialog create() {
            final MyAlertDialog dialog = createDialog(context, theme);
            if (title != null) dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (icon != null) dialog.setIcon(icon);
            else if (iconId != 0) dialog.setIcon(iconId);
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                if (buttonTexts[i] != null) dialog.setButton(which[i], buttonTexts[i], buttonListeners[i]);
            }
            // In this stub, a list from any of the items setters replaces a view given by setView,
            // whereas appcompat's AlertDialog.Builder can show both a list and a custom view.
            if (items != null) {
                dialog.setView(createList(dialog));
            } else if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(cancelable);
            if (onDismissListener != null) dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        public MyAlertDialog show() {
            MyAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createList(final DialogInterface dialog) {
            final ListView list = new ListView(context);
            // This stub picks multiple choice only when checkedItems or the listener is non-null,
            // whereas appcompat treats any setMultiChoiceItems call as multiple choice.
            if (checkedItems != null || multiChoiceListener != null) {
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items));
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length && i < items.length; i++) list.setItemChecked(i, checkedItems[i]);
                }
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        boolean checked = list.isItemChecked(position);
                        if (checkedItems != null && position < checkedItems.length) checkedItems[position] = checked;
                        if (multiChoiceListener != null) multiChoiceListener.onClick(dialog, position, checked);
                    }
                });
            } else {
                int layout = singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
                list.setAdapter(new ArrayAdapter<>(context, layout, items));
                if (singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (checkedItem >= 0) list.setItemChecked(checkedItem, true);
                }
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (itemsListener != null) itemsListener.onClick(dialog, position);
                        if (!singleChoice) dialog.dismiss();
                    }
                });
            }
            return list;
        }
    }
}
