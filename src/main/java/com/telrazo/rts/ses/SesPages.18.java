package com.telrazo.rts.ses;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.ses.sanlicence.SANLicence;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Brings the licence, generation-code and extended-update tables in line with the in-memory data
 * for the controller in this_ctrl_wwn. Each method deletes rows whose key is no longer held, then
 * updates existing keys and inserts new ones. The static fields are shared by every instance.
 */
public class SesPages {
	SANLicence san_licence;
	public static ExtendedUpdate extended_update;
	public static GenerationCode generationcode;
    public static String this_ctrl_wwn;
    public static int cur_system_id;
    public static PrepStatement prepStmt;
    
	boolean inc_ses_spec = false;
    ResultSet rs = null;
    int num_rows = -1;
    int stmt_index = 1;
    boolean found_flag = false;

	void PopulateDatabase8b()
    {
        try
        {
            ResultSet rs = null;
            // With no licence data, nothing is deleted or written, so existing licence rows stay
            // as they are.
            if (this.san_licence == null)
                return;

            // Delete old entries which aren't relevant
			if (prepStmt.licenceQuery == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceQuery.clearParameters();
			prepStmt.licenceQuery.setString(1, this_ctrl_wwn);

			rs = prepStmt.licenceQuery.executeQuery();

            // The backwards walk below needs a scrollable result set; afterLast() and previous()
            // throw on a forward-only one. Rows are visited from last to first.
            rs.afterLast();

            // Prepare a batch delete
            if (prepStmt.licenceDelete == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceDelete.clearBatch();

            boolean licence_delete_batch = false;

            String temp_name1 = "";
            String temp_name2 = "";

            boolean found_flag = false;
            int c = -1;
            LicenceDescriptor san_descriptor = null;

            while (rs.previous()) {
            	temp_name1 = rs.getString("product_unique_id");
            	temp_name2 = rs.getString("system_wwn");

            	found_flag = false;
            	for (c = 0; c < this.san_licence.num_licence_desc; c++) {
            		san_descriptor = (LicenceDescriptor)(this.san_licence.licence_descriptor.get(c));

            		// The stored key is taken to be an upper-case product id and a lower-case WWN,
            		// the same case the insert below writes. A row stored in any other case never
            		// matches, so it is queued for deletion.
            		if( temp_name1.equals(san_descriptor.product_unique.toUpperCase()) &&
            				temp_name2.equals(san_descriptor.san_wwn.toLowerCase())) {
            			found_flag = true;
            			break;
            		}
            	}

            	if(!found_flag) {
            		licence_delete_batch = true;
					prepStmt.licenceDelete.clearParameters();
					prepStmt.licenceDelete.setString(1, temp_name1);
					prepStmt.licenceDelete.setString(2, temp_name2);
					prepStmt.licenceDelete.setString(3, this_ctrl_wwn);
            		prepStmt.licenceDelete.addBatch();
            	}
            }

	    	// The batch runs only when at least one row was queued, so an empty batch is never
	    	// executed.
	    	if(licence_delete_batch)
	    		prepStmt.licenceDelete.executeBatch();

            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            if (prepStmt.licenceInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceInsert.clearBatch();
            boolean licence_insert_batch = false;

            // Prepare a batch update
            if (prepStmt.licenceUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceUpdate.clearBatch();
            boolean licence_update_batch = false;

            // This local shadows the num_rows field, unlike in the page methods below, where the
            // field itself is overwritten.
            int num_rows = -1;

            for (c = 0; c < this.san_licence.num_licence_desc; c++)
            {
                san_descriptor = (LicenceDescriptor)(this.san_licence.licence_descriptor.get(c));

				if (prepStmt.licenceSelect == null)
					prepStmt = new PrepStatement();
				prepStmt.licenceSelect.clearParameters();

				prepStmt.licenceSelect.setString(1, san_descriptor.product_unique.toUpperCase());
				prepStmt.licenceSelect.setString(2, san_descriptor.san_wwn.toLowerCase());
				prepStmt.licenceSelect.setString(3, this_ctrl_wwn);

				rs = prepStmt.licenceSelect.executeQuery();

                // last() followed by getRow() gives the row count. For three matching rows it
                // returns 3. For no rows, last() finds nothing and getRow() returns 0, which
                // selects the insert branch.
                rs.last();
                num_rows = rs.getRow();
                rs.close();

                if (num_rows == 0) {
                    licence_insert_batch = true;
					prepStmt.licenceInsert.clearParameters();

					// stmt_index is an instance field shared by every statement. It must be reset
					// to 1 before each binding, or the indexes would carry on from the last
					// statement.
					stmt_index = 1;
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.product_type);
					prepStmt.licenceInsert.setString(stmt_index++, san_descriptor.product_unique.toUpperCase());
					prepStmt.licenceInsert.setString(stmt_index++, san_descriptor.san_wwn.toLowerCase());
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.licence_num);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.flags);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.expiry_day);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.year);
					prepStmt.licenceInsert.setInt(stmt_index++, cur_system_id);
					prepStmt.licenceInsert.setString(stmt_index++, this_ctrl_wwn);

                    prepStmt.licenceInsert.addBatch();
                }
                else {
                    licence_update_batch = true;
                    prepStmt.licenceUpdate.clearParameters();
                    prepStmt.licenceUpdate.setInt(1, san_descriptor.product_type);
                    prepStmt.licenceUpdate.setString(2, san_descriptor.product_unique.toUpperCase());
                    prepStmt.licenceUpdate.setString(3, san_descriptor.san_wwn.toLowerCase());
                    prepStmt.licenceUpdate.setInt(4, san_descriptor.licence_num);
                    prepStmt.licenceUpdate.setInt(5, san_descriptor.flags);
                    prepStmt.licenceUpdate.setString(6, san_descriptor.product_unique);
                    prepStmt.licenceUpdate.setString(7, san_descriptor.san_wwn.toLowerCase());
                    prepStmt.licenceUpdate.setString(8, this_ctrl_wwn);
                    prepStmt.licenceUpdate.addBatch();
                }
            }

            // Updates are executed before inserts. The two batches touch different keys, because
            // each key was sent to only one of them.
            if (licence_update_batch)
                prepStmt.licenceUpdate.executeBatch();

            if (licence_insert_batch)
                prepStmt.licenceInsert.executeBatch();
            }
            catch (SQLException ex)
        {
        	// A failure is only printed and the method returns normally. Deletes or batches that
        	// already ran are not rolled back here, so the tables can be left part-way through the
        	// sync.
        	Convert.DisplayStackTrace(ex);
        }
    }

    void PopulateDatabase8f()
    {
        if (generationcode == null)
            return;

        try
        {
            rs = null;

            //Increment the SES spec version number to denote the data has changed.
            if (inc_ses_spec)
                generationcode.ses_spec_version++;

			if (prepStmt.SesSpecUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.SesSpecUpdate.clearParameters();

			stmt_index = 1;
			// The version is bound twice, as parameters 1 and 3. The binding order must match the
			// placeholders in SesSpecUpdate.
			prepStmt.SesSpecUpdate.setInt(stmt_index++, generationcode.ses_spec_version);
			prepStmt.SesSpecUpdate.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.SesSpecUpdate.setInt(stmt_index++, generationcode.ses_spec_version);

			prepStmt.SesSpecUpdate.executeUpdate();

            // Delete old entries which aren't relevant
			if (prepStmt.genSelect == null)
				prepStmt = new PrepStatement();
			prepStmt.genSelect.clearParameters();

			prepStmt.genSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.genSelect.executeQuery();
            rs.afterLast();
            int temp_page = -1;
            boolean found_flag = false;
            PageDescriptor page_descriptor = null;

            int d = -1;
            while (rs.previous())
            {
                temp_page = rs.getInt("page_number");

                found_flag = false;
                for (d = 0; d < generationcode.number_descriptors; d++)
                {
                    page_descriptor = (PageDescriptor)(generationcode.page_descriptor.get(d));

                    if (temp_page == page_descriptor.page_number)
                    {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag)
                {
    				// Unlike the licence deletes, each stale page is deleted at once instead of
    				// being batched.
    				if (prepStmt.genDelete == null)
    					prepStmt = new PrepStatement();
    				prepStmt.genDelete.clearParameters();

    				prepStmt.genDelete.setInt(1, temp_page);
    				prepStmt.genDelete.setString(2, this_ctrl_wwn);

    				prepStmt.genDelete.execute();
                }
            }
            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            boolean insert_batch = false;

			if (prepStmt.genInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.genInsert.clearBatch();

            // Prepare a batch update
            boolean update_batch = false;

			if (prepStmt.genUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.genUpdate.clearBatch();

			// The statement is checked once, before the loop, and then reused for every
			// descriptor.
			if (prepStmt.genSelectPage == null)
				prepStmt = new PrepStatement();

            for (d = 0; d < generationcode.number_descriptors; d++)
            {
                page_descriptor = (PageDescriptor)(generationcode.page_descriptor.get(d));

    			prepStmt.genSelectPage.clearParameters();
    			prepStmt.genSelectPage.setInt(1, page_descriptor.page_number);
    			prepStmt.genSelectPage.setString(2, this_ctrl_wwn);
    			rs = prepStmt.genSelectPage.executeQuery();

                rs.last();
                // This writes the num_rows field, so the count of the last page checked remains
                // after the method returns.
                num_rows = rs.getRow();
                rs.close();

                if (num_rows == 0)
                {
    				prepStmt.genInsert.clearParameters();
    				prepStmt.genInsert.setInt(1, page_descriptor.page_number);
    				prepStmt.genInsert.setLong(2, page_descriptor.generation_code);
    				prepStmt.genInsert.setInt(3, cur_system_id);
    				prepStmt.genInsert.setString(4, this_ctrl_wwn);

    				prepStmt.genInsert.addBatch();

                    insert_batch = true;
                }
                else
                {
    				prepStmt.genUpdate.clearParameters();
        			stmt_index = 1;
        			prepStmt.genUpdate.setLong(stmt_index++, page_descriptor.generation_code);
        			prepStmt.genUpdate.setInt(stmt_index++, page_descriptor.page_number);
        			prepStmt.genUpdate.setLong(stmt_index++, page_descriptor.generation_code);
        			prepStmt.genUpdate.setString(stmt_index++, this_ctrl_wwn);

    				prepStmt.genUpdate.addBatch();

                    update_batch = true;
                }
            }

            if (insert_batch)
			{
				prepStmt.genInsert.executeBatch();
			}

            if (update_batch)
			{
				prepStmt.genUpdate.executeBatch();
			}
        }
        catch (SQLException ex)
        {
        	Convert.DisplayStackTrace(ex);
        }
    }

    void PopulateDatabase90()
    {
        if (extended_update == null)
            return;

        try
        {
            rs = null;

            //Increment the SES spec version number to denote the data has changed.
            if (inc_ses_spec)
                extended_update.raidtec_ses_version++;

			if (prepStmt.SesSpecUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.SesSpecUpdate.clearParameters();

			stmt_index = 1;
			// This method uses its own version counter and writes it through the same
			// SesSpecUpdate statement as the generation-code page.
			prepStmt.SesSpecUpdate.setInt(stmt_index++, extended_update.raidtec_ses_version);
			prepStmt.SesSpecUpdate.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.SesSpecUpdate.setInt(stmt_index++, extended_update.raidtec_ses_version);

			prepStmt.SesSpecUpdate.executeUpdate();

            // Delete old entries which aren't relevant
			if (prepStmt.exUpdateSelect == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateSelect.clearParameters();

			prepStmt.exUpdateSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.exUpdateSelect.executeQuery();

            rs.afterLast();
            int temp_page = -1;
            boolean found_flag = false;
            ExtendedUpdateDescriptor update_descriptor = null;

            int d = -1;
            while (rs.previous())
            {
                temp_page = rs.getInt("page_number");

                found_flag = false;
                for (d = 0; d < extended_update.num_desc; d++)
                {
                    update_descriptor = (ExtendedUpdateDescriptor)(extended_update.update_descriptors.get(d));

                    if (temp_page == update_descriptor.page_number)
                    {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag)
                {
    				if (prepStmt.exUpdateDelete == null)
    					prepStmt = new PrepStatement();
    				prepStmt.exUpdateDelete.clearParameters();

    				prepStmt.exUpdateDelete.setInt(1, temp_page);
    				prepStmt.exUpdateDelete.setString(2, this_ctrl_wwn);

    				prepStmt.exUpdateDelete.execute();
                }
            }
            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            boolean insert_batch = false;

			if (prepStmt.exUpdateInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateInsert.clearBatch();

            // Prepare a batch update
            boolean update_batch = false;

			if (prepStmt.exUpdateUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateUpdate.clearBatch();

			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();
            for (d = 0; d < extended_update.num_desc; d++)
            {
                update_descriptor = (ExtendedUpdateDescriptor)(extended_update.update_descriptors.get(d));

    			prepStmt.exUpdateSelectPage.clearParameters();
    			
    			prepStmt.exUpdateSelectPage.setInt(1, update_descriptor.page_number);
    			prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);

    			rs = prepStmt.exUpdateSelectPage.executeQuery();

                rs.last();
                num_rows = rs.getRow();

                // The result set is closed before branching, because the same select is run again
                // for the next descriptor.
                rs.close();

                if (num_rows == 0)
                {
					prepStmt.exUpdateInsert.clearParameters();

					prepStmt.exUpdateInsert.setInt(1, update_descriptor.page_number);
					prepStmt.exUpdateInsert.setInt(2, update_descriptor.flags);
					prepStmt.exUpdateInsert.setLong(3, update_descriptor.update);
					prepStmt.exUpdateInsert.setLong(4, update_descriptor.generation_code);
					prepStmt.exUpdateInsert.setString(5, this_ctrl_wwn);

                    prepStmt.exUpdateInsert.addBatch();

                    insert_batch = true;
                }
                else
                {
                	prepStmt.exUpdateUpdate.clearParameters();

					stmt_index = 1;
					// generation_code, update and flags are each bound twice. The eight positions
					// must stay in step with the placeholders in exUpdateUpdate.
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.generation_code);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.update);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.flags);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.page_number);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.generation_code);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.update);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.flags);
					prepStmt.exUpdateUpdate.setString(stmt_index++, this_ctrl_wwn);

    				prepStmt.exUpdateUpdate.addBatch();

                    update_batch = true;
                }
            }

            if (insert_batch)
			{
				prepStmt.exUpdateInsert.executeBatch();
			}

            if (update_batch)
			{
				prepStmt.exUpdateUpdate.executeBatch();
			}
        }
        catch (SQLException ex)
        {
        	Convert.DisplayStackTrace(ex);
        }
    }
}
