/*
 * LiveData observer for ThemePickerDialog whose kind, fixed at construction, says which value it
 * receives. Kind 0 takes the list of available themes, rebuilds the dialog's adapter with a
 * localized label per theme, then re-applies the view model's currently selected theme. Any other
 * kind takes a single AppTheme and marks it checked.
 */
package app.settings.actions;

import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import com.zenvorix.usb.otg.checker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.model.AppTheme;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeObserver implements Observer {

    // 0: theme list changed, otherwise: selected theme changed
    public final int kind;
    public final ThemePickerDialog fragment;

    public ThemeObserver(ThemePickerDialog fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object param) {
        switch (kind) {
            case 0:
                List<AppTheme> themes = (List)param;
                int i6 = ThemePickerDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Cleared first so each new list replaces the previous entries instead of adding
                // to them.
                fragment.themeAdapter.clear();
                ArrayAdapter arrayAdapter = fragment.themeAdapter;
                // Throws if the observed list is null.
                Intrinsics.checkNotNullExpressionValue(themes, "themes");
                // Presizes the list. A List always reports its own size, so 10 is only the
                // fallback for non-collections.
                int size = CollectionsKt.collectionSizeOrDefault(themes, 10);
                ArrayList arrayList = new ArrayList(size);
                Iterator iterator = themes.iterator();

                while(iterator.hasNext()) {
                    AppTheme theme = (AppTheme)iterator.next();
                    int labelRes;
                    // Maps by ordinal: 0 system, 1 battery, 2 light, 3 dark. Any further constant
                    // throws NoWhenBranchMatchedException, so a new theme needs a label here.
                    switch (theme.ordinal()) {
                        case 0:
                            labelRes = R.string.theme_system;
                            break;
                        case 1:
                            labelRes = R.string.theme_battery;
                            break;
                        case 2:
                            labelRes = R.string.theme_light;
                            break;
                        case 3:
                            labelRes = R.string.theme_dark;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    String label = fragment.getString(labelRes);
                    Intrinsics.checkNotNullExpressionValue(label, "when (theme) {\n        T…ring.theme_battery)\n    }");
                    // The item's theme.AppTheme is an alias of the app.prefs.model.AppTheme read here.
                    arrayList.add(new ThemePickerDialog.ThemeItem(theme, label));
                }

                arrayAdapter.addAll(arrayList);
                // The adapter was just refilled, so the current value of selectedTheme is applied
                // again to mark the matching row.
                fragment.setCheckedTheme(fragment.getViewModel().selectedTheme.getValue());
                break;
            default:
                // Any kind other than 0 lands here, and param must be an AppTheme or null for this
                // cast to succeed.
                AppTheme theme = (AppTheme)param;
                int defaultFlag2 = ThemePickerDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.setCheckedTheme(theme);
                break;
        }
    }
}
