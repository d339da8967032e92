/*
 * Stores a search term at the front of a history list and writes it as one file through
 * SharedStore when the task runs. The record is a count, then the new term, then as many older
 * entries as fit under the size limit. A term that already appears in the list leaves the file
 * unchanged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HistorySaver extends Task {
    private String[] history;
    private String word;
    private int existingCount;
    private int limit;

    public HistorySaver(String[] words, String term, int count, int maxSize) {
        history = words;
        word = term;
        existingCount = count;
        limit = maxSize;
    }

    private void saveHistory(String[] words, String term, int existingCount, int maxSize) throws IOException {
        boolean duplicate = false;
        // Only the first existingCount entries are compared, and the match is an exact equals
        // test.
        for (int i = 0; i < existingCount; i++) {
            if (words[i].equals(term)) {
                duplicate = true;
                break;
            }
        }

        if (duplicate) {
            return;
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        // Keep room for the new term within the limit
        int totalCount = existingCount >= maxSize - 1 ? maxSize - 1 : existingCount;

        dataStream.writeInt(totalCount + 1);
        dataStream.writeUTF(term);

        // Write existing history items
        for (int i = 0; i < totalCount; i++) {
            dataStream.writeUTF(words[i]);
        }

        SharedStore.getInstance().writeFile("/histroy/jbhistroy.txt", byteStream.toByteArray(), true);
    }

    /**
     * A write failure is only printed, so the history file keeps its previous contents.
     */
    public void execute() {
        try {
            saveHistory(history, word, existingCount, limit);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
