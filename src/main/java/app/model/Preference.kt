package app.model

/**
 * A setting the user chooses and the app stores.
 */
interface Preference
