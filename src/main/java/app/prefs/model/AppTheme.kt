package app.prefs.model

import app.model.Preference

/**
 * The app's themes; value is what the data source stores (-1 stands for none stored).
 */
enum class AppTheme(val value: Int) : Preference {
    SYSTEM(0),
    BATTERY_SAVER(1),
    LIGHT(2),
    DARK(3),
}
