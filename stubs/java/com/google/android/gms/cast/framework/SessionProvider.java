// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// A provider of extra kinds of session; the app adds none.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
