// Stand-in for the library com.github.mirrajabi:search-dialog (served by JitPack only, not Maven
// Central): told which item was picked in the search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
