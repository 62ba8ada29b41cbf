package theme

/** The app's one AppTheme, under the name the presentation code imports. */
typealias AppTheme = app.prefs.model.AppTheme
