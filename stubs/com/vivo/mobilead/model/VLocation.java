package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK, not its code: a location the app may supply (empty here). */
public class VLocation {
}
