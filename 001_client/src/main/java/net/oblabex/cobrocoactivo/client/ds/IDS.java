package net.oblabex.cobrocoactivo.client.ds;

/**
 * Constants shared by the data sources that are built field by field (SimpleDS).
 */
public interface IDS {

	/**
	 * Field lengths passed to SimpleDS; NO_SIZE leaves the field without a length limit.
	 */
	enum Size {
		/**
		 * -1 is the marker SimpleDS compares against; no real length is negative.
		 */
		NO_SIZE(-1);

		public final int value;

		Size(int value) {
			this.value = value;
		}
	}
}
