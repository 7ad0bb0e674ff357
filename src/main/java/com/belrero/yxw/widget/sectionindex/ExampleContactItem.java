package com.belrero.yxw.widget.sectionindex;

/**
 * A list entry indexed by its name.
 */
public class ExampleContactItem implements IndexItem {
	private final String name;

	public ExampleContactItem(String name) {
		this.name = name;
	}

	@Override
	public String getItemForIndex() {
		return name;
	}

	/** The name shown and searched for. */
	public String getNickName() {
		return name;
	}
}
