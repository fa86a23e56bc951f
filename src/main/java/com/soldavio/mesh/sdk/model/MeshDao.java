package com.soldavio.mesh.sdk.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public abstract class MeshDao {

    @Insert(onConflict = REPLACE)
    public abstract void saveMeshList(List<Mesh> meshList);

    @Query("DELETE FROM Mesh")
    public abstract void deleteAllMesh();

    /**
     * Row order is insertion order, so the primary node the router lists first stays first.
     */
    @Query("SELECT * FROM Mesh ORDER BY rowid")
    public abstract LiveData<List<Mesh>> getAllMesh();

    /**
     * Swaps the stored nodes for the latest list in one transaction, so observers see one change.
     */
    @Transaction
    public void replaceMeshList(List<Mesh> meshList) {
        deleteAllMesh();
        saveMeshList(meshList);
    }
}
