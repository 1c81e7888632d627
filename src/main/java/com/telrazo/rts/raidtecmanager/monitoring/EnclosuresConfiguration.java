package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.EX4000;
import com.telrazo.rts.util.Convert;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * Helper class for reading the enclosure settings from
 * /com/telrazo/rts/raidtecmanager/config/enclosures.xml on the classpath.
 * Each enclosure's settings are looked up by its product ID.
 */
public class EnclosuresConfiguration {

	/******************************************************************
	 *                          Constants                             *
	 ******************************************************************/

	// The resource for the enclosures configuration XML file.
	private static final URL CONFIG =
	  EnclosuresConfiguration.class.getResource(
	    "/com/telrazo/rts/raidtecmanager/config/enclosures.xml"
	  );

	// Used to obtain the back controller and expander constructors for an enclosure.
	private static final Class[] BACK_CONSTRUCTOR_ARG_TYPES =
	  new Class[] { String.class, String.class };

	/* The following fields define the names of the elements
	   inside the configuration XML file. If the file lacks an
	   element with one of these names, we will spit out an error
	   message and proceed with a default fallback or with null. */
	// The expected product ID for this enclosure.
	public static final String PRODUCT_ID = "productid";
	public static final String ENCLOSURES = "enclosures";
	public static final String ENCLOSURE  = "enclosure";
	// The position of the first disk in an enclosure.
	public static final String FIRST_DISK = "firstdisk";
	// The numbering for the disks in the enclosure.
	// Examples: horizontal, vertical
	public static final String NUMBERING = "disknumbering";
	// The split disk position of an enclosure.
	public static final String SPLIT_DISKS = "splitdisk";
	// The number of disks in each row of an enclosure.
	public static final String ROW_LENGTH = "rowlength";
	// The path for the front graphics.
	public static final String FRONT_GRAPHICS = "frontgraphics";
	// The path for the back graphics.
	public static final String BACK_GRAPHICS = "backgraphics";
	// The constructor for the back controllers.
	public static final String CONTROLLER = "backctrlclass";
	// The constructor for the back expanders.
	public static final String EXPANDER = "backexpclass";

	// The names of the child nodes provided for each enclosure
	// that we require before generating a full EnclosureConfig.
	public static final String[] NEEDED_NAMES =
	  new String[] { PRODUCT_ID, FIRST_DISK, NUMBERING, FRONT_GRAPHICS,
	                 BACK_GRAPHICS, CONTROLLER, EXPANDER, ROW_LENGTH, SPLIT_DISKS };
	/**
	 * Entry i parses the values of NEEDED_NAMES[i], so both arrays must stay in the same order.
	 * The constructor's assert only compares their lengths.
	 */
	private static final
	  ObjectGen[] GENERATORS =
	    new ObjectGen[] {
	      new ObjectGen() { // productid
	        // Keeps the whole set, because one enclosure element may list several product IDs and
	        // each one is mapped to the same configuration.
	        public Object gen(Set pVals) { return pVals; }
	      },
	      new ObjectGen() { // firstdisk
	        public Object gen(Set pVals) {
	          try {
	            // An unrecognized corner name is reported and replaced with TOP_LEFT rather than
	            // dropping the enclosure.
	            return CornerPos.getInstance(getOnly(pVals));
	          } catch(IllegalArgumentException ex) {
	            Convert.DisplayStackTrace(ex);
	            return CornerPos.TOP_LEFT;
	          }
	        }
	      },
	      new ObjectGen() { // disknumbering
	        // Only the exact value "horizontal" gives true; any other value means vertical. If the
	        // element is repeated, getOnly returns null and the NullPointerException escapes to
	        // getEnclosures, which skips the whole enclosure.
	        public Object gen(Set pVals) { return new Boolean(getOnly(pVals).equals("horizontal")); }
	      },
	      new ObjectGen() { // frontgraphics
	        public Object gen(Set pVals) {
	          // Turns dots into slashes and prefixes "/" to form a classpath resource path.
	          return trToPath(getOnly(pVals));
	        }
	      },
	      new ObjectGen() { // backgraphics
	        public Object gen(Set pVals) {
	          return trToPath(getOnly(pVals));
	        }
	      },
	      new ObjectGen() { // backctrlclass
	        public Object gen(Set pVals) {
	          String val = getOnly(pVals);
	          // Falls back to BaseEnclosure if the named class or its (String, String) constructor
	          // can't be found.
	          return getConstructor(
	            val, "com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure",
	            BACK_CONSTRUCTOR_ARG_TYPES
	          );
	        }
	      },
	      new ObjectGen() { // backexpclass
	        public Object gen(Set pVals) {
	          String val = getOnly(pVals);
	          return getConstructor(
	            val, "com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure",
	            BACK_CONSTRUCTOR_ARG_TYPES
	          );
	        }
	      },
	      new ObjectGen() { // rowlength
	        public Object gen(Set pVals) {
	          // A non-numeric or missing value throws NumberFormatException, which is an
	          // IllegalArgumentException, so EnclosureConfig reports it and leaves rowlength
	          // unset.
	          return new Integer(getOnly(pVals));
	        }
	      },
	      new ObjectGen() { // splitdisks
	        public Object gen(Set pVals) { return new String(getOnly(pVals)); }
	      }
	    };

	/******************************************************************
	 *                              Fields                            *
	 ******************************************************************/

	//needed for decoding an xml file
	private Document myEnclosureSettings;

	// Maps product IDs to enclosure configurations.
	private Map myEnclosures;

	/******************************************************************
	 *                            Constructor                         *
	 ******************************************************************/

	// Parses enclosures.xml and indexes the enclosures by product ID.
	public EnclosuresConfiguration() {
		// This checks only the counts. Names and generators are paired by position.
		assert NEEDED_NAMES.length == GENERATORS.length :
		  "There must be " + NEEDED_NAMES.length +
		  " generators, not " + GENERATORS.length;
		DocumentBuilderFactory factory =
		  DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getResource gives null when the file isn't on the classpath. With assertions
			// disabled, openStream then throws NullPointerException, which none of the catches
			// below handle.
			assert CONFIG != null :
			  "check that enclosures.xml has been copied to your classes directory";
			InputStream in = CONFIG.openStream();
			try {
				myEnclosureSettings = builder.parse(in);
			} finally {
				in.close();
			}
		} catch(SAXException sxe) {
			// Error generated during parsing
			Exception x = sxe;
			// A SAXException may wrap the exception that caused it, so that underlying one is
			// reported when present.
			if(sxe.getException() != null) {
				x = sxe.getException();
			}
			Convert.DisplayStackTrace(x);
		} catch(ParserConfigurationException pce) {
			// Parser with specified options can't be built
			Convert.DisplayStackTrace(pce);
		} catch(IOException ioe) {
		    // I/O error
			Convert.DisplayStackTrace(ioe);
		}
		myEnclosures = getEnclosures();
	}



	/**************************************************************************
	 *	Reads each element below the root of the document and maps each of
	 *	its product IDs to its configuration.
	 * 	This process is not recursive, and only searches one deep.
	 ****************************************************************************/
	private Map getEnclosures() {
	  // Takes the document's root element and scans only its direct children.
	  NodeList enclosureNodes =
	    myEnclosureSettings.getDocumentElement().getChildNodes();
	  Map enclosures = new HashMap();
	  Iterator encElements = new ElementIt(enclosureNodes);
	  while(encElements.hasNext()) {
	    try {
	      EnclosureConfig enc = new EnclosureConfig((Node)encElements.next());
	      Set myProdIds = (Set)enc.get(PRODUCT_ID);
	      Iterator myIdIt = myProdIds.iterator();
	      while(myIdIt.hasNext()) {
	        String prodId = (String)myIdIt.next();
	        // A product ID listed by more than one enclosure maps to whichever enclosure was read
	        // last.
	        enclosures.put(prodId, enc);
	      }
	    } catch(Exception ex) {
	      // A malformed enclosure is reported and skipped, so the others still load.
	      Convert.DisplayStackTrace(ex);
	    }
	  }
	  return enclosures;
	}

	/**
	 * Throws IllegalArgumentException for a product ID that isn't configured.
	 */
	private EnclosureConfig getEnc(String pProdId) {
	  EnclosureConfig config = (EnclosureConfig)myEnclosures.get(pProdId);
	  if(config == null) {
	    throw new IllegalArgumentException(
	      "Enclosure " + PRODUCT_ID + ' ' + pProdId +
	      " not found in " + CONFIG
	    );
	  }
	  return config;
	}



	/**************************************************************************
	 * Utility Functions for querying the XML settings
	 ****************************************************************************/
	// Returns true iff the specified configOption has a value for the enclosure.
	public boolean hasConfig(String pProdId, String pDetail) {
	  boolean res = false;
	  // Checked first so an unknown product ID yields false instead of getEnc's exception. A
	  // detail stored as null also yields false.
	  if(myEnclosures.containsKey(pProdId)) {
	    EnclosureConfig config = getEnc(pProdId);
	    res = config.get(pDetail) != null;
	  }
	  return res;
	}

	public CornerPos getFirstDiskPos(String pProdId) {
	  return (CornerPos)getEnc(pProdId).get(FIRST_DISK);
	}

	public boolean isNumberingHorizontal(String pProdId) {
	  return ((Boolean)getEnc(pProdId).get(NUMBERING)).booleanValue();
	}
	
	public String getSplitDiskPos(String pProdId){
		return ((String)getEnc(pProdId).get(SPLIT_DISKS));
	}

	public int getRowLength(String pProdId) {
	  return ((Integer)getEnc(pProdId).get(ROW_LENGTH)).intValue();
	}

	public String getFrontGraphicsPath(String pProdId) {
	  return (String)getEnc(pProdId).get(FRONT_GRAPHICS);
	}

	public String getBackGraphicsPath(String pProdId) {
	  return (String)getEnc(pProdId).get(BACK_GRAPHICS);
	}

	/**
	 * Any reflective failure is reported, and a plain BaseEnclosure is built from the same two
	 * strings instead.
	 */
	public BaseEnclosure getController(String pProdId, Object[] pArgs) {
	  checkEncArgs(pArgs);
	  try {
	    Constructor tmpConstructor =
	      (Constructor)getEnc(pProdId).get(CONTROLLER);
	    return (BaseEnclosure)tmpConstructor.newInstance(pArgs);
	  } catch(InstantiationException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(IllegalAccessException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(IllegalArgumentException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(InvocationTargetException e) {
	    Convert.DisplayStackTrace(e);
	  }
	  // The configured controller couldn't be created, so fall back to a plain BaseEnclosure.
	  return new BaseEnclosure((String)pArgs[0], (String)pArgs[1]);
	}

	public BaseEnclosure getExpander(String pProdId, Object[] pArgs) {
	  checkEncArgs(pArgs);
	  try {
	    return (BaseEnclosure)(
	      (Constructor)getEnc(pProdId).get(EXPANDER)
	    ).newInstance(pArgs);
	  } catch(InstantiationException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(IllegalAccessException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(IllegalArgumentException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(InvocationTargetException e) {
	    Convert.DisplayStackTrace(e);
	  }
	  // The configured expander couldn't be created, so fall back to an EX4000.
	  return new EX4000((String)pArgs[0], (String)pArgs[1]);
	}

	/**
	 * pArgs must be exactly two Strings, matching BACK_CONSTRUCTOR_ARG_TYPES. These checks run
	 * only with assertions enabled.
	 */
	private static void checkEncArgs(Object[] pArgs) {
	  assert pArgs.length == 2 : pArgs.toString() + " must have 2 elements";
	  assert pArgs[0] instanceof String : pArgs[0] + " must be a String";
	  assert pArgs[1] instanceof String : pArgs[1] + " must be a String";
	}

	/**
	 * Tries pVal first, then pFallback, and returns null if both lookups fail.
	 */
	private static Constructor getConstructor(String pVal, String pFallback, Class[] pArgTypes) {
	  try {
	    return Class.forName(pVal).getConstructor(pArgTypes);
	  } catch(ClassNotFoundException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(NoSuchMethodException e) {
	    Convert.DisplayStackTrace(e);
	  }
	  try {
	    return Class.forName(pFallback).getConstructor(pArgTypes);
	  } catch(ClassNotFoundException e) {
	    Convert.DisplayStackTrace(e);
	  } catch(NoSuchMethodException e) {
	    Convert.DisplayStackTrace(e);
	  }
	  return null;
	}

	// Returns the single value in the set, or null if there isn't exactly one.
	private static String getOnly(Set pVals) {
	  String res = null;
	  try {
	    if(pVals.size() != 1) {
	      throw new IllegalArgumentException(
	        "Multiple elements found for:" + pVals.toString()
	      );
	    }
	    res = (String)pVals.iterator().next();
	  } catch(IllegalArgumentException ex) {}
	  return res;
	}

	/**
	 * Replaces every dot, including one before a file extension. For example,
	 * "com.telrazo.img.front" becomes "/com/telrazo/img/front".
	 */
	private static String trToPath(String pPackageName) {
	  StringBuffer path = new StringBuffer("/");
	  int numChars = pPackageName.length();
	  for(int i = 0; i < numChars; ++i) {
	    String curChar = pPackageName.substring(i, i+1);
	    if(curChar.equals(".")) {
	      path.append("/");
	    } else {
	      path.append(curChar);
	    }
	  }
	  return path.toString();
	}

	/**************************************************************************
	 * Inner Classes
	 **************************************************************************/
	private class ElementIt extends NodeIt {
	  public ElementIt(NodeList pNodes) {super(pNodes);}
	  /**
	   * Element nodes have a null value and a non-null attribute map, while text and comment nodes
	   * fail the first test.
	   */
	  protected boolean isValid(Node pNode) {
	    return pNode.getNodeValue() == null && pNode.getAttributes() != null;
	  }
	}

	/**
	 * Iterates only over nodes accepted by isValid. findNext increments before testing, so myIdx
	 * starts one before index 0.
	 */
	private abstract class NodeIt implements Iterator {
	  private NodeList myNodes;
	  private int myIdx = -1;
	  public NodeIt(NodeList pNodes) {
	    myNodes = pNodes;
	    findNext();
	  }
	  protected abstract boolean isValid(Node pNode);
	  private boolean findNext() {
	    boolean found = false;
	    ++myIdx;
	    while(myIdx < myNodes.getLength()) {
	      if(isValid(myNodes.item(myIdx))) {
	        found = true;
	        break;
	      }
	      ++myIdx;
	    }
	    return found;
	  }
	  public boolean hasNext() {
	    // myIdx equals the list length once findNext has run out of valid nodes.
	    return myIdx < myNodes.getLength();
	  }
	  public Object next() {
	    Node retNode = myNodes.item(myIdx);
	    findNext();
	    return retNode;
	  }
	  public void remove() {throw new UnsupportedOperationException();}
	}

	public class EnclosureConfig {
	  private Map myAttributes = new HashMap();
	  // Makes sure everything that defines a valid enclosure is loaded.
	  public EnclosureConfig(Node pNode) {
	    Map config = new HashMap();
	    try {
	      NodeList details = pNode.getChildNodes();
	      Iterator detailsElements = new ElementIt(details);
	      while(detailsElements.hasNext()) {
	        Node configDetail = (Node)detailsElements.next();
	        String name = configDetail.getNodeName();
	        // An element with no child has a null getFirstChild(). The resulting
	        // NullPointerException isn't caught here, so getEnclosures skips the enclosure.
	        String val  = configDetail.getFirstChild().getNodeValue();
	        HashSet vals;
	        if(!config.containsKey(name)) {
	          vals = new HashSet();
	        } else {
	          vals = (HashSet)config.get(name);
	        }
	        vals.add(val);
	        config.put(name, vals);
	      }
	    } catch(IllegalArgumentException ex) {
	      Convert.DisplayStackTrace(ex);
	    }
	    // A missing name is stored as null before being reported, so get returns null for it. A
	    // generator that throws IllegalArgumentException instead leaves the name absent, which
	    // trips the assert in get.
	    for(int i = 0, neededSize = NEEDED_NAMES.length; i < neededSize; ++i) {
	      try {
	        String name = NEEDED_NAMES[i];
	        if(!config.containsKey(name)) {
	          myAttributes.put(name, null);
	          throw new IllegalArgumentException(
	            pNode.toString() +
	            " is missing a " + NEEDED_NAMES[i]
	          );
	        }
	        Set vals = (Set)config.get(name);
	        myAttributes.put(name, GENERATORS[i].gen(vals));
	      } catch(IllegalArgumentException ex) {
	        Convert.DisplayStackTrace(ex);
	      }
	    }
	  }
	  	/* @param pName Must be one of the XML configuration elements for the enclosure.
	   * @return The correctly-parsed configuration option identified by pName.
	   */
	  public Object get(String pName) {
	    // With assertions disabled, an absent name just returns null.
	    assert myAttributes.containsKey(pName) :
	      "Problem with file: " + CONFIG + ". " +
	      myAttributes.toString() + " do not have a " + pName;
	    return myAttributes.get(pName);
	  }
	}

	/**************************************************************************
	 * Static Inner Interfaces
	 **************************************************************************/

	public interface ObjectGen {public Object gen(Set pVals);}
}
