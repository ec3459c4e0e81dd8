/*
 * Persists one record of five ints in an RMS record store named by GameConfig. The fields are a
 * resume flag, level, ammo, score and best score. load builds a single cached instance and either
 * writes the defaults as a new record or reads record 1 back. The save and reset methods rewrite
 * record 1 from the in-memory array. Each write ends by closing the store; getStore reopens it on
 * demand, so callers never hold it open.
 */
package com.valroto.rabbit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Debug;
import unnamed.GameConfig;

public final class SaveData {
    private static SaveData instance = null;
    
    /**
     * Only the first call touches storage. Any exception while reading or writing is ignored, so
     * the defaults, or whatever was read before the failure, stay in memory.
     */
    public static SaveData load(){
        if(null == instance){
            instance = new SaveData();
            instance.openStore();
            try{
                // An empty store gets the defaults as its first record, which RMS numbers 1; later
                // reads and writes all use record 1.
                if(0 == instance.getStore().getNumRecords()){
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
                    for(int i = 0; i < instance.data.length; i++){
                        outputStream.writeInt(instance.data[i]);
                    }
                    byte record[] = byteArrayOutputStream.toByteArray();
                    instance.getStore().addRecord( record, 0, record.length ); ///录入新存档
                }else{
                    byte[] record = instance.getStore().getRecord(1);
                    ByteArrayInputStream bis = new ByteArrayInputStream(record);
                    DataInputStream dis = new DataInputStream(bis);
                    // Fields are read in the same order and count they were written, as 4-byte
                    // big-endian ints.
                    for(int i = 0; i < instance.data.length; i++){
                        instance.data[i] = dis.readInt();
                    }
                }
            }catch(Exception e){
            }finally{
                instance.closeStore();
            }
        }
        
        return instance;
    }
    
    /**
     * Index 0 marks a resumable save, 1 the level, 2 the ammo, 3 the last score and 4 the best
     * score. A fresh game starts at level 0 with 20 ammo.
     */
    private int[] data = new int[]{0, 0, 20, 0 ,0 };
    private String storeName = "";
    private RecordStore recordStore = null;
    
    private SaveData(){
        storeName = GameConfig.getInstance().getRecordStoreName();
    }
    
    /**
     * Only saveProgress sets the flag; saveGameOver and reset clear it.
     */
    public boolean hasSave(){
        if(this.data[0] > 0){
            return true;
        }
        return false;
    }
    
    /**
     * load has closed the store, so getStore reopens it here, and the finally block closes it
     * again whether or not the write worked.
     */
    public boolean saveProgress(int level,int ammo,int score){
        this.data[0] = 1;
        this.data[1] = level;
        this.data[2] = ammo;
        this.data[3] = score;
        if(score > this.data[4]){
            this.data[4] = score;
        }
        
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            for(int i = 0; i < this.data.length; i++){
                outputStream.writeInt(this.data[i]);
            }
            outputStream.flush();
            byte record[] = byteArrayOutputStream.toByteArray();
            this.getStore().setRecord(1, record, 0, record.length);
            return true;
        } catch (Exception e) {
            Debug.error("saveRms", e);
        } finally {
            closeStore();
        }
        return false;
    }
    
    /**
     * Level and ammo become 0, so a later GameScene.reset starts with no ammo unless reset here
     * runs first.
     */
    public boolean saveGameOver(int score){
        this.data[0] = 0;
        this.data[1] = 0;
        this.data[2] = 0;
        this.data[3] = score;
        if(score > this.data[4]){
            this.data[4] = score;
        }
        
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            for(int i = 0; i < this.data.length; i++){
                outputStream.writeInt(this.data[i]);
            }
            outputStream.flush();
            byte record[] = byteArrayOutputStream.toByteArray();
            this.getStore().setRecord(1, record, 0, record.length);
            return true;
        } catch (Exception e) {
            Debug.error("saveRms", e);
        } finally {
            closeStore();
        }
        return false;
    }

    ///打开游戏rms数据库
    private void openStore() {
            // A missing or one-character store name is rejected before RMS is touched. A store
            // that is already open is reused, and a missing store is created because of the true
            // flag.
            if (this.storeName == null || this.storeName.length() < 2) {
                throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
            } else {
                try {
                    if( recordStore != null)
                        return;
                    recordStore = RecordStore.openRecordStore( storeName, true );
                } catch (RecordStoreNotOpenException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
    }

    ///关闭游戏rms数据库
    private void closeStore() {

        // Clearing the field after closing is what makes getStore open the store again on the next
        // access.
        if( recordStore != null ) {
            try {
                recordStore.closeRecordStore();
            } catch ( RecordStoreNotOpenException e ) {
                e.printStackTrace();
            } catch ( RecordStoreException e ) {
                e.printStackTrace();
            }
            recordStore = null;
        }
    }

    /**
     * Returns null if opening failed, which the callers' catch blocks then absorb.
     */
    private RecordStore getStore(){
        if(recordStore == null)
            this.openStore();
        return recordStore;
    }
    
    /**
     * Nickname and age are fixed text; only the level, ammo, score and best score come from the
     * record.
     */
    public String getSummary(){
        StringBuffer sb = new StringBuffer();
        sb.append("昵称："+"兔兔"+"\n");
        sb.append("年龄："+"15"+"\n");
        sb.append("存储关卡："+data[1]+"\n");
        sb.append("剩余萝卜： "+data[2]+"\n");
        sb.append("得分： "+data[3]+"\n");
        sb.append("最高记录："+data[4]);
        return sb.toString();
    }
    
    public int getScore(){
        return this.data[3];
    }
    
    /**
     * Levels are kept as int on disk but narrowed to byte for GameScene.
     */
    public byte getLevel(){
        return (byte)this.data[1];
    }
    
    public int getAmmo(){
        return this.data[2];
    }
    
    /**
     * Everything returns to the defaults except the best score, which is carried over. The record
     * is added if the store is empty and overwritten otherwise, and any failure is ignored.
     */
    public void reset(){
        int maxScore = this.data[4];
        this.data = new int[]{0, 0, 20, 0 ,0 };
        this.data[4] = maxScore;
        
        this.openStore();
        try{
            if(0 == this.getStore().getNumRecords()){
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
                for(int i = 0; i < this.data.length; i++){
                    outputStream.writeInt(this.data[i]);
                }
                byte record[] = byteArrayOutputStream.toByteArray();
                this.getStore().addRecord( record, 0, record.length ); ///录入新存档
            }else{
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
                for(int i = 0; i < this.data.length; i++){
                    outputStream.writeInt(this.data[i]);
                }
                byte record[] = byteArrayOutputStream.toByteArray();
                this.getStore().setRecord(1, record, 0, record.length);
            }
        }catch(Exception e){
            
        }finally{
            this.closeStore();
        }
    }
    
}
