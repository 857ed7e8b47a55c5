package ru.obravo;

/**
 * Declares no members, so all behaviour comes from the superclass.
 */
public class ObravoAppGlideModule extends b3.a_2 {
}
