package app.consent

/** The one consent repository, under the name the component imports. */
typealias ConsentRepository = app.data.consent.ConsentRepository
