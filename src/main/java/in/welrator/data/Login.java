/*
 * Holds profile data from a login response: id, name, email, gender, birthday, and lists of
 * education and work entries, each built from inner classes for school, concentration, employer
 * and position.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Login implements Serializable {
	@SerializedName("id")
	public String			userId;
	@SerializedName("name")
	public String			userName;
	@SerializedName("email")
	public String			userEmail;
	@SerializedName("gender")
	public String			userGender;
	@SerializedName("birthday")
	public String			userBirthday;
	@SerializedName("education")
	public List<Education>	education;
	@SerializedName("work")
	public List<Work>		work;
	/**
	 * interests has no SerializedName, so Gson matches it by the field name "interests".
	 */
	public String			interests;

	/**
	 * Work and the other nested types are non-static inner classes; Java serialization of one also
	 * writes its enclosing instance, so each enclosing level implements Serializable as required.
	 */
	public class Work implements Serializable {
		@SerializedName("employer")
		public Employer	employer;
		@SerializedName("position")
		public Position	position;

		public class Employer implements Serializable {
			@SerializedName("id")
			public String	id;
			@SerializedName("name")
			public String	name;
		}

		public class Position implements Serializable {
			@SerializedName("id")
			public String	id;
			@SerializedName("name")
			public String	name;
		}
	}

	public class Education implements Serializable {
		@SerializedName("school")
		public School				school;
		@SerializedName("type")
		public String				type;
		@SerializedName("concentration")
		public List<Concentration>	concentrations;

		public class School implements Serializable {
			@SerializedName("id")
			public String	schoolId;
			@SerializedName("name")
			public String	schoolName;
		}

		public class Concentration implements Serializable {
			@SerializedName("id")
			public String	id;
			@SerializedName("name")
			public String	name;
		}
	}
}
