// Stand-in for the library com.github.mirrajabi:search-dialog (served by JitPack only, not Maven
// Central): an item the search dialog can list and filter, by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
