package unnamed;

/**
 * A widget that adds a new word and its explanation to the vocabulary book.
 */
public interface PhraseElement {
	public void setNewWord(String word);

	public void setExplanation(String explanation);

	public String getNewWord();

	public String getExplanation();
}
