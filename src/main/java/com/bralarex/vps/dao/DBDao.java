/*
 * Declares generic create, update, delete and map-driven query operations on untyped objects for
 * storage implementations.
 */
package com.bralarex.vps.dao;

import java.util.Map;

public interface DBDao {
	public void create(Object obj);

	public void createOrUpdate(Object obj);

	public void createIfNotExists(Object obj);

	public void updata(Object obj);

	public boolean delete(Object obj);

	public <T> T query(Map<String, Object> param);
}
