/*
 * The three display languages; their names are what the language preference stores.
 */
package garlavel.split.enums;

public enum Language {
    ENGLISH,
    GREEK,
    HISPANIC;
}
