/*
 * Holds what an index backfill run needs: suppliers for the index manager and the documents view,
 * which are fetched when used, and the most documents one run may process.
 */
package local;

import functions.Supplier;

public class IndexBackfiller {
    public final Supplier<IndexManager> indexManagerSupplier;
    public final Supplier<LocalDocumentsView> documentsViewSupplier;
    public final int maxDocumentsToProcess;

    public IndexBackfiller(Supplier<IndexManager> indexManagerSupplier, Supplier<LocalDocumentsView> documentsViewSupplier,
            int maxDocumentsToProcess) {
        this.indexManagerSupplier = indexManagerSupplier;
        this.documentsViewSupplier = documentsViewSupplier;
        this.maxDocumentsToProcess = maxDocumentsToProcess;
    }
}
