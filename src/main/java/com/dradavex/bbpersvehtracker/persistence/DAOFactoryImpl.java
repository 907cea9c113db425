/*
 * Binds each persisted business type to its DAO and its data file on one chosen storage root, and
 * caches two lookup tables read from storage. setFileStore scans the file system roots and calls
 * initialize with the first root that already holds an options file. initialize fills the
 * inherited daos and descriptors maps, both keyed by class name, so an object's class finds its
 * DAO and its file. getSizeData and getExpenseTypeData load their tables on first use and keep
 * them in static fields shared by every caller.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseType;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.bbpersvehtracker.bo.SizeData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.persistence.DAOFactory;
import com.dradavex.persistence.DataFileDescriptor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class DAOFactoryImpl extends DAOFactory{
	
	/**
	 * Single shared factory created when the class loads; getInstance hands out this same object.
	 */
	private static final DAOFactory instance = new DAOFactoryImpl();

    /**
     * Lazy caches: each is created and read on its first request, and this class never reloads
     * them afterwards.
     */
    private static SizeData sizes;
    private static ExpenseTypeData expenseTypes;

    /**
     * Registers the DAO and the data file descriptor of each persisted class, keyed by class name.
     */
	public static void initialize(String fileStore){
		// Setup the device-specific path storage
		setStore(fileStore);
		// Each key comes from the class name of a throwaway instance. Trip and Expense take
		// constructor arguments, so zeros are passed only to obtain their class.
		daos.put( new Vehicle().getClass().getName(), new VehicleDAO() );
		daos.put( new Size().getClass().getName(), new SizeDAO() );
		daos.put( new Trip(0,0).getClass().getName(), new TripDAO() );
		daos.put( new Location().getClass().getName(), new LocationDAO() );
		daos.put( new Category().getClass().getName(), new CategoryDAO() );
		daos.put( new Expense(0).getClass().getName(), new ExpenseDAO() );
		daos.put( new ExpenseType().getClass().getName(), new ExpenseTypeDAO() );
		daos.put( new OptionElement().getClass().getName(), new OptionsDAO() );

		descriptors.put( new Vehicle().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/vehicles.dat"));
		descriptors.put( new Size().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/sizes.dat"));
		descriptors.put( new Location().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/locations.dat"));
		descriptors.put( new Trip(0,0).getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/trips.dat"));
		descriptors.put( new Category().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/categories.dat"));
		descriptors.put( new Expense(0).getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/expenses.dat"));
		descriptors.put( new ExpenseType().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/expensetypes.dat"));
		descriptors.put( new OptionElement().getClass().getName(), new DataFileDescriptor("file:///"+fileStore+"BlackBerry/bbpersvehtracker/options.prop"));
	}
    // Private constructor prevents instantiation from other classes
    private DAOFactoryImpl() {
    }
    public static DAOFactory getInstance(){
    	return instance;
    }

    public static SizeData getSizeData(){
    	// The first call reads the file; later calls return that same object. LocationDAO relies
    	// on this shared table to resolve size numbers.
    	if(sizes==null)
    	{
    		sizes = new SizeData();
    		sizes.read();
    	}
    	return sizes;
    }

    public static ExpenseTypeData getExpenseTypeData(){
    	if(expenseTypes==null)
    	{
    		expenseTypes = new ExpenseTypeData();
    		expenseTypes.read();
    	}
    	return expenseTypes;
    }

	/**
	 * Returns true after initializing with the first root whose options.prop exists, and false
	 * when no root has one, without calling initialize. An IOException on any root is swallowed
	 * and the next root is tried. The connection is closed in both branches, and errors from close
	 * are ignored.
	 */
	public static boolean setFileStore(){
		String storeNames[] = getFileStores();
		for(int i=0;i<storeNames.length;i++)
		{
			String filename = "file:///"+storeNames[i]+"BlackBerry/bbpersvehtracker/options.prop";
			try
			{
				FileConnection fconn = (FileConnection)Connector.open(filename, Connector.READ);
				if(fconn.exists()){
					initialize(storeNames[i]);

					try{
						fconn.close();
					}catch(IOException ex){
					}
					return true;
				}
				try{
					fconn.close();
				}catch(IOException ex){
				}
			}catch(IOException e){
			}
		}
		return false;
	}

	public static String[] getFileStores(){
		// Copies the registry's roots into an array in enumeration order. With no mounted roots
		// the array is empty, and setFileStore then returns false.
		Enumeration enm = FileSystemRegistry.listRoots();
		Vector stores = new Vector();
		String fileStores[];
		while (enm.hasMoreElements()) {
			String element = enm.nextElement().toString();
			stores.addElement(element);
		}
		fileStores = new String[stores.size()];
		for (int i=0;i<fileStores.length;i++) {
			fileStores[i] = (String)stores.elementAt(i);
		}
		return fileStores;
	}
}
