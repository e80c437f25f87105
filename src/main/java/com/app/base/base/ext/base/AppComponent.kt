package com.app.base.base.ext.base

/** The app component that MyFXApplication registers with Registrar at start. */
class AppComponent
